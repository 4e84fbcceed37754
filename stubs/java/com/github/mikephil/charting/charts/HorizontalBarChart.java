/*
 * Stand-in for MPAndroidChart's HorizontalBarChart: a BarChart whose bars lie along the x axis.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
