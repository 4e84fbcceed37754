/*
 * Stand-in for MPAndroidChart's YAxis: a value axis with its label formatter and grid lines.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends ComponentBase {
    private YAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;

    public void setValueFormatter(YAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }
}
