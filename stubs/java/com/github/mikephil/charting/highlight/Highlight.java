/*
 * Stand-in for MPAndroidChart's Highlight; the app only names it as a listener parameter.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
