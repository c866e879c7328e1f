// Stand-in for MPAndroidChart (com.github.mikephil.charting): the x-axis label settings.
package com.github.mikephil.charting.utils;

/**
 * Only stored; no chart in this stub draws x labels.
 */
public class XLabels {
    private int textColor;

    public void setTextColor(int color) {
        textColor = color;
    }
}
