/*
 * Stand-in for MPAndroidChart's Legend: the key of a chart.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
