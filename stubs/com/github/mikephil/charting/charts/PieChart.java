/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves. Only
 * what the app calls; see charts/Chart.java for what it draws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import java.util.List;

/** Draws the slices as a ring in their colours around a hole, with the centre text. */
public class PieChart extends Chart<PieData> {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Only stored, as is mDrawSliceText: no slice labels or values are drawn, unlike
     * MPAndroidChart.
     */
    private boolean mDrawEntryLabels = true;
    private boolean mDrawCenterText = true;
    private boolean mDrawSliceText = true;
    /**
     * Only stored; nothing here handles touch, so the chart never rotates, unlike MPAndroidChart.
     */
    private boolean mRotationEnabled = true;
    private float mHoleRadius = 50f;
    /**
     * Never drawn here; MPAndroidChart paints a translucent ring this wide round the hole.
     */
    private float mTransparentCircleRadius = 55f;
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = 0xff000000;
    private CharSequence mCenterText = "";
    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }
    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }
    public void setDrawSliceText(boolean enabled) { mDrawSliceText = enabled; }
    public void setRotationEnabled(boolean enabled) { mRotationEnabled = enabled; }
    public boolean isRotationEnabled() { return mRotationEnabled; }
    /** Hole radius in percent of the chart's radius. */
    public void setHoleRadius(float percent) { mHoleRadius = percent; }
    public float getHoleRadius() { return mHoleRadius; }
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadius = percent; }
    public void setCenterTextSize(float sizeDp) { mCenterTextSize = sizeDp; }
    public float getCenterTextSize() { return mCenterTextSize; }
    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; invalidate(); }
    public CharSequence getCenterText() { return mCenterText; }
    public void setCenterTextColor(int color) { mCenterTextColor = color; }
    public int getCenterTextColor() { return mCenterTextColor; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f;
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        if (mData != null && mData.getYValueSum() > 0f) {
            List<PieEntry> entries = mData.getDataSet().getEntries();
            float start = -90f;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = 360f * entries.get(i).getValue() / mData.getYValueSum();
                mPaint.setColor(mData.getDataSet().getColor(i));
                canvas.drawArc(mOval, start, sweep, true, mPaint);
                start += sweep;
            }
        }
        mPaint.setColor(0xffffffff);
        canvas.drawCircle(cx, cy, r * mHoleRadius / 100f, mPaint);
        if (mDrawCenterText && mCenterText.length() > 0) {
            mPaint.setColor(mCenterTextColor);
            mPaint.setTextSize(mCenterTextSize * getResources().getDisplayMetrics().density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            float y = cy;
            // Lines start at the centre baseline and run down, not centred in the hole as in
            // MPAndroidChart.
            for (String line : mCenterText.toString().split("\n")) {
                canvas.drawText(line, cx, y, mPaint);
                y += mPaint.getTextSize();
            }
        }
    }
}
