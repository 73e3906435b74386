/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves. Only
 * what the app calls; see charts/Chart.java for what it draws.
 */
package com.github.mikephil.charting.data;

/** What a PieChart draws: one data set. */
public class PieData extends ChartData {
    private final PieDataSet mDataSet;
    public PieData(PieDataSet dataSet) { mDataSet = dataSet; }
    public PieDataSet getDataSet() { return mDataSet; }
    /** Sum of the slice values. */
    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry e : mDataSet.getEntries()) sum += e.getValue();
        return sum;
    }
}
