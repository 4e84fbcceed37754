/*
 * Stand-in for MPAndroidChart's ChartData: the x labels and the data sets a chart is given; the sum
 * of all values is worked out from the entries.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<String> xVals;
    private final List<T> dataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = new ArrayList<>(xVals);
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public float getYValueSum() {
        float sum = 0;
        for (T set : dataSets) {
            for (Entry e : set.getYVals()) sum += e.getVal();
        }
        return sum;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : dataSets) set.setValueFormatter(formatter);
    }
}
