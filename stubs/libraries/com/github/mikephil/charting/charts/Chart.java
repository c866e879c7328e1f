// Stand-in for MPAndroidChart (com.github.mikephil.charting): a plain View that keeps what the chart is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;

/**
 * Every setter here only stores its value: unlike the library, this stub never draws the
 * description, no-data text, value labels or legend, never animates, and handles no touch, so the
 * selection listener is never called.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private final Legend legend = new Legend();
    private String description;
    private String noDataTextDescription;
    private OnChartValueSelectedListener listener;
    private ValueFormatter valueFormatter;
    private int valueTextColor;
    private float valueTextSize;
    private Typeface valueTypeface;
    private boolean touchEnabled;
    private boolean highlightEnabled;
    private boolean drawYValues;
    private Highlight[] highlighted;
    private int animationMillisX;
    private int animationMillisY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public float getYValueSum() {
        return data.getYValueSum();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTypeface(Typeface t) {
        valueTypeface = t;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setDrawYValues(boolean enabled) {
        drawYValues = enabled;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animationMillisX = durationMillisX;
        animationMillisY = durationMillisY;
    }
}
