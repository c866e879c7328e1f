// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie chart view: plain slices in their colours, the hole and the centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.List;

public class PieChart extends Chart<PieData> {
    /**
     * These start at zero or false, while the library draws a hole at half the radius and the
     * centre text by default.
     */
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

    @Override
    protected void onDraw(Canvas canvas) {
        PieData data = getData();
        if (data == null || data.getYValueSum() <= 0) return;
        float size = Math.min(getWidth(), getHeight());
        RectF box = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
                (getWidth() + size) / 2, (getHeight() + size) / 2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        List<Integer> colors = data.getDataSet().getColors();
        // Slices start at three o'clock here; the library starts them at the top by default.
        float start = 0;
        int i = 0;
        for (Entry e : data.getDataSet().getYVals()) {
            float sweep = 360f * e.getVal() / data.getYValueSum();
            paint.setColor(colors.get(i++ % colors.size()));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
        // A transparent hole is simply not drawn, so the slices fill the centre, where the library
        // cuts the hole out.
        if (drawHoleEnabled && !holeColorTransparent) {
            paint.setColor(holeColor);
            canvas.drawCircle(box.centerX(), box.centerY(), size / 2 * holeRadius / 100, paint);
        }
        if (drawCenterText && centerText != null) {
            paint.setColor(0xFF000000);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(centerTextSize > 0 ? centerTextSize * getResources().getDisplayMetrics().density : 24);
            paint.setTypeface(centerTextTypeface);
            canvas.drawText(centerText, box.centerX(), box.centerY(), paint);
        }
    }
}
