/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves. Only
 * what the app calls; see charts/Chart.java for what it draws.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean mDrawZeroLine;
    public void setStartAtZero(boolean startAtZero) { if (startAtZero) setAxisMinimum(0f); }
    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }
}
