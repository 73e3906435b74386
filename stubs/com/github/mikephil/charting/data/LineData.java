/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves. Only
 * what the app calls; see charts/Chart.java for what it draws.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

public class LineData extends ChartData {
    private final List<ILineDataSet> mDataSets;
    public LineData(List<ILineDataSet> sets) { mDataSets = sets == null ? new ArrayList<ILineDataSet>() : sets; }
    public List<ILineDataSet> getDataSets() { return mDataSets; }
}
