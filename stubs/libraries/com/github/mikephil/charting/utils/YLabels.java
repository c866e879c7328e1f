// Stand-in for MPAndroidChart (com.github.mikephil.charting): the y-axis label settings.
package com.github.mikephil.charting.utils;

/**
 * Only stored; no chart in this stub draws y labels or calls the formatter.
 */
public class YLabels {
    private int textColor;
    private int labelCount;
    private ValueFormatter formatter;

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }
}
