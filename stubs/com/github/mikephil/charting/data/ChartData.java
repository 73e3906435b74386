/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves. Only
 * what the app calls; see charts/Chart.java for what it draws.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** What a chart draws, with the value text settings. */
public class ChartData {
    protected ValueFormatter mFormatter = new ValueFormatter();
    protected boolean mDrawValues = true;
    protected float mValueTextSize = 10f;
    protected int mValueTextColor = 0xff000000;
    public void setValueFormatter(ValueFormatter f) { mFormatter = f; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public void setValueTextSize(float size) { mValueTextSize = size; }
    public void setValueTextColor(int color) { mValueTextColor = color; }
}
