// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie chart view (draws no slices).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private float holeRadius;
    private int holeColor;
    private boolean holeColorTransparent;
    private boolean drawHoleEnabled;
    private boolean drawCenterText;
    private boolean drawXValues;
    private boolean usePercentValues;
    private String centerText;
    private Typeface centerTextTypeface;
    private float centerTextSize;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleColorTransparent(boolean enable) {
        holeColorTransparent = enable;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawXValues(boolean enabled) {
        drawXValues = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterTextTypeface(Typeface t) {
        centerTextTypeface = t;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }
}
