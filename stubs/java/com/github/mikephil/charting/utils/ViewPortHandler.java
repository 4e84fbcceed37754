/*
 * Stand-in for MPAndroidChart's ViewPortHandler; the app only names it as a formatter parameter.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
