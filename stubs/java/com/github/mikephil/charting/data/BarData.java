/*
 * Stand-in for MPAndroidChart's BarData: the x labels and bar series of a bar chart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
