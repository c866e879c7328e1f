// Stand-in for MPAndroidChart (com.github.mikephil.charting): what bar and line charts share, and their plain scale:
// one slot a x label, values from 0 at the bottom to the largest just below the top.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

/**
 * The settings here are only stored: unlike the library, this stub draws no grid, border, axis
 * labels or legend and handles no drag, pinch or zoom.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private int maxVisibleValueCount;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private boolean dragEnabled;
    private boolean scaleEnabled;
    private boolean highlightIndicatorEnabled;
    private int borderColor;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
        highlightIndicatorEnabled = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    /** The largest value, 0 when there is nothing to draw. */
    float maxValue() {
        float max = 0;
        if (getData() != null) for (Entry e : getData().getDataSet().getYVals()) max = Math.max(max, e.getVal());
        return max;
    }

    float slotWidth() {
        return (float) getWidth() / Math.max(1, getData().getXVals().size());
    }

    float yOf(float value, float max) {
        return getHeight() - getHeight() * 0.9f * value / max;
    }
}
