/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves. Only
 * what the app calls; see charts/Chart.java for what it draws.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: its labels are the formatter's text for evenly spaced values. */
public class AxisBase extends ComponentBase {
    protected ValueFormatter mFormatter = new ValueFormatter();
    protected int mLabelCount = 6;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawLabels = true;
    protected float mGranularity = 1f;
    protected Float mAxisMinimum;
    protected float mTextSize = 10f;
    protected int mTextColor = 0xff000000;
    public float getTextSize() { return mTextSize; }
    public void setTextSize(float size) { mTextSize = size; }
    public int getTextColor() { return mTextColor; }
    public void setTextColor(int color) { mTextColor = color; }
    public ValueFormatter getValueFormatter() { return mFormatter; }
    public void setValueFormatter(ValueFormatter f) { mFormatter = f == null ? new ValueFormatter() : f; }
    /**
     * The force flag is ignored here; MPAndroidChart uses it to place exactly that many labels.
     */
    public void setLabelCount(int count, boolean force) { mLabelCount = count; }
    public int getLabelCount() { return mLabelCount; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public float getGranularity() { return mGranularity; }
    public void setGranularity(float g) { mGranularity = g; }
    /**
     * Unset gives 0 here; MPAndroidChart returns the minimum computed from the data.
     */
    public float getAxisMinimum() { return mAxisMinimum == null ? 0f : mAxisMinimum; }
    public void setAxisMinimum(float min) { mAxisMinimum = min; }
    public boolean hasAxisMinimum() { return mAxisMinimum != null; }
}
