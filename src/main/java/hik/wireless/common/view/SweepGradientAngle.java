/*
 * Draws one stroked arc whose length is set through setRealAngle, colored by a red, yellow and
 * green sweep gradient around a fixed 165.5 dp square placed 43 dp from the view's top-left
 * corner. setRealAngle stores the sweep and invalidates, and onDraw rebuilds the paint and shader
 * from realAngle on every frame.
 */
package hik.wireless.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;

import com.hikvision.hikwifi.R;

public class SweepGradientAngle extends View {

    public float realAngle;

    public SweepGradientAngle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SweepGradientAngle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mStrokeWidth = SizeUtils.dp2px(18);
        float left = SizeUtils.dp2px(43);
        float top = SizeUtils.dp2px(43);
        float width = SizeUtils.dp2px(165.5f);
        RectF mRectF = new RectF(left, top, left + width, top + width);

        int[] colors = new int[3];
        colors[0] = getResources().getColor(R.color.com_pure_red);
        colors[1] = getResources().getColor(R.color.com_pure_yellow);
        colors[2] = getResources().getColor(R.color.com_green_dark);
        // Stops are fractions of a full turn: red at 0, yellow at 135° and green at 270°, and
        // green holds from 0.75 to the end.
        float[] positions = {0f, 0.375f, 3 / 4.0f};

        float cx = left + width / 2;
        float cy = top + width / 2;

        SweepGradient shader = new SweepGradient(cx, cy, colors, positions);
        Matrix matrix = new Matrix();
        // Rotating by 128° puts red near the arc's 135° start, so yellow falls at 263° and green
        // at 38° (398° wrapped).
        matrix.setRotate(90.0f + 30.0f + 8.0f, cx, cy);
        shader.setLocalMatrix(matrix);
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setShader(shader);
        // The arc starts at 135° (lower left, clockwise because y points down) and sweeps
        // realAngle degrees.
        canvas.drawArc(mRectF, 135, realAngle, false, mPaint);
    }

    public void setRealAngle(float realAngle) {
        this.realAngle = realAngle;
        invalidate();
    }
}
