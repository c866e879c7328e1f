// Stand-in for MPAndroidChart (com.github.mikephil.charting): a chart's legend settings.
package com.github.mikephil.charting.utils;

/**
 * Settings are only stored; no chart in this stub draws a legend.
 */
public class Legend {
    public enum LegendPosition {
        RIGHT_OF_CHART
    }

    private LegendPosition position;
    private int textColor;
    private float xEntrySpace;
    private float yEntrySpace;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }
}
