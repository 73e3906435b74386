/*
 * Draws one blurred, round-capped stroke arc inside a fixed square, starting at 135 degrees and
 * sweeping realAngle degrees clockwise. setRealAngle stores the sweep and invalidates, so the next
 * onDraw paints the new sweep.
 */
package hik.wireless.common.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;

import com.hikvision.hikwifi.R;

/**
 * The blurred glow under the speed-test gauge (SweepGradientAngle): the same arc, drawn with a
 * blur mask, swept as far as the gauge.
 */
public class BlurMaskFilterAngle extends View {

    public float realAngle;

    public BlurMaskFilterAngle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc's bounds are a fixed square from 43dp to 208.5dp on both axes, so the arc is
        // placed the same way whatever size the view is given.
        float left = SizeUtils.dp2px(43);
        float width = SizeUtils.dp2px(165.5f);
        RectF rect = new RectF(left, left, left + width, left + width);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(SizeUtils.dp2px(18));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getResources().getColor(R.color.com_green_dark));
        paint.setMaskFilter(new BlurMaskFilter(SizeUtils.dp2px(8), BlurMaskFilter.Blur.NORMAL));
        // Android measures angles clockwise from three o'clock, so 135 is down-left of the centre.
        // For example, realAngle 270 ends at 405, which is 45 degrees (down-right), and leaves the
        // bottom of the circle open.
        canvas.drawArc(rect, 135, realAngle, false, paint);
    }

    public void setRealAngle(float realAngle) {
        this.realAngle = realAngle;
        invalidate();
    }
}
