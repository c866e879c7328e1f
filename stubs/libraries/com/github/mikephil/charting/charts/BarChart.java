// Stand-in for MPAndroidChart (com.github.mikephil.charting): a bar chart view: plain bars from the bottom in the data set's colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    /**
     * Only stored; unlike the library, no bar shadows or value labels are drawn.
     */
    private boolean drawBarShadow;
    private boolean drawValueAboveBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = maxValue();
        // No value above zero leaves the view blank, unlike the library.
        if (max <= 0) return;
        Paint paint = new Paint();
        List<Integer> colors = getData().getDataSet().getColors();
        float slot = slotWidth();
        int i = 0;
        for (BarEntry e : getData().getDataSet().getYVals()) {
            paint.setColor(colors.get(i++ % colors.size()));
            canvas.drawRect(e.getXIndex() * slot + slot / 8, yOf(e.getVal(), max), (e.getXIndex() + 1) * slot - slot / 8, getHeight(), paint);
        }
    }
}
