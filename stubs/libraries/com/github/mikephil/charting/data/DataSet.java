// Stand-in for MPAndroidChart (com.github.mikephil.charting): a labelled list of entries and their colours.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> yVals;
    private final String label;
    /**
     * Null until setColors is called; the library starts with one default colour.
     */
    private List<Integer> colors;

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<T> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public float getYValueSum() {
        float sum = 0f;
        for (T e : yVals) {
            sum += e.getVal();
        }
        return sum;
    }
}
