/*
 * Stand-in for MPAndroidChart's DataSet: the entries of one series, its label, colours and value
 * formatter, kept as given.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> yVals;
    private final String label;
    private int[] colors = new int[0];
    private ValueFormatter valueFormatter;

    public DataSet(List<T> yVals, String label) {
        // Copies the list, unlike MPAndroidChart, which keeps the caller's list; a null list
        // throws here instead of becoming empty.
        this.yVals = new ArrayList<>(yVals);
        this.label = label;
    }

    public List<T> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        colors = new int[]{color};
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
