/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves. Only
 * what the app calls; see charts/Chart.java for what it draws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

/** Draws each data set as a polyline scaled to the view, x labels along the bottom. */
public class LineChart extends Chart<LineData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mExtraBottomOffset;
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    /**
     * These three calls are ignored here, while MPAndroidChart uses them to draw borders, draw a
     * grid background and rescale the y range.
     */
    public void setDrawBorders(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setAutoScaleMinMaxEnabled(boolean enabled) { }
    /**
     * Taken as raw pixels here, while MPAndroidChart takes the offset in dp and converts it.
     */
    public void setExtraBottomOffset(float offset) { mExtraBottomOffset = offset; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX()); maxX = Math.max(maxX, e.getX()); maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return;
        float w = getWidth(), h = getHeight() - mExtraBottomOffset - mXAxis.getTextSize() * 2;
        // The y scale always runs from 0 to the largest y and ignores the axis settings that
        // MPAndroidChart would use for the range.
        float spanX = maxX > minX ? maxX - minX : 1f, spanY = maxY > 0 ? maxY : 1f;
        for (ILineDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor(0));
            mPaint.setStrokeWidth(set.getLineWidth());
            List<Entry> es = set.getEntries();
            for (int i = 1; i < es.size(); i++) {
                Entry a = es.get(i - 1), b = es.get(i);
                canvas.drawLine((a.getX() - minX) / spanX * w, h - a.getY() / spanY * h,
                        (b.getX() - minX) / spanX * w, h - b.getY() / spanY * h, mPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(mXAxis.getTextSize());
            int n = Math.max(1, mXAxis.getLabelCount());
            for (int i = 0; i < n; i++) {
                float v = n == 1 ? minX : minX + spanX * i / (n - 1);
                canvas.drawText(mXAxis.getValueFormatter().getAxisLabel(v, mXAxis), (v - minX) / spanX * w, getHeight() - mExtraBottomOffset, mPaint);
            }
        }
    }
}
