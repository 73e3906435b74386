/*
 * Draws a half-ring progress bar: a full upper semicircle in the back paint, then a second arc
 * over it whose sweep is progress percent of 180°. The constructor reads stroke widths, colors,
 * optional gradient end colors and the starting progress from XML attributes. onMeasure sets the
 * square arc rect and the center point, which onDraw needs, and each setter changes a paint or the
 * progress and then invalidates. When two or more gradient colors are set, onDraw builds a sweep
 * shader on every frame so that the gradient ends where the progress arc ends.
 */
package hik.wireless.router.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hikvision.hikwifi.R;

/**
 * 功能描述：进度条控件
 */
public class CircularProgressView extends View {

    public Paint backPaint;
    public Paint progPaint;

    public RectF arcRect;

    // 进度
    public int progress;

    // 中心点位置
    public float centerX,centerY;
    // 进度条的渐变颜色
    public int[] shadowColors;
    // 渐变用矩阵
    public Matrix gradientMatrix;

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must be recycled after reading, which the constructor does at its end.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Router_CircularProgressView);

        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);    // 圆形笔头
        backPaint.setAntiAlias(true);               // 抗锯齿
        backPaint.setDither(true);                  // 防抖动
        backPaint.setStrokeWidth(attributes.getDimension(R.styleable.Router_CircularProgressView_router_backWidth, 5.0f));
        backPaint.setColor(attributes.getColor(R.styleable.Router_CircularProgressView_router_backColor, Color.LTGRAY));

        progPaint = new Paint();
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setAntiAlias(true);
        progPaint.setDither(true);
        progPaint.setStrokeWidth(attributes.getDimension(R.styleable.Router_CircularProgressView_router_progWidth, 10.0f));
        progPaint.setColor(attributes.getColor(R.styleable.Router_CircularProgressView_router_progColor, Color.BLUE));

        // 获取进度条渐变起始和结束颜色的attr
        int startColor = attributes.getColor(R.styleable.Router_CircularProgressView_router_progStartColor, -1);
        int endColor = attributes.getColor(R.styleable.Router_CircularProgressView_router_progEndColor, -1);
        // 如果两个attr中有一个没有设置的话，渐变的attr就不生效
        if(startColor == -1 || endColor == -1){
            shadowColors = null;
        } else {
            shadowColors = new int[]{startColor, endColor};
        }
        // 渐变用矩阵，定义为成员变量，省的每次onDraw中都创建一个新的。
        gradientMatrix = new Matrix();

        progress = attributes.getInteger(R.styleable.Router_CircularProgressView_router_progress, 0);
        attributes.recycle();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without two or more gradient colors, the progress arc uses progPaint's plain color.
        if(shadowColors != null && shadowColors.length > 1) {
            // 渐变
            float[] positions = new float[shadowColors.length];
            positions[0] = 0f;
            // The last stop is progress/200 of a full turn, the arc's share of 360°: progress 60
            // gives 0.3, which is 108°, the same as the arc's sweep.
            positions[positions.length - 1] = progress / 100.0f * 0.5f;
            for (int i = 1; i < shadowColors.length - 1; i++) {
                // Any middle colors are spaced evenly between 0 and that last stop.
                positions[i] = 0.5f * progress / 100.0f * i / (shadowColors.length - 1);
            }
            // 渐变框架搞起来
            SweepGradient shader = new SweepGradient(centerX, centerY, shadowColors, positions);
            // 我们设置的渐变，本来起始点是和X轴平行（即横轴右边），现在整体旋转了180°，颜色位置不变。
            gradientMatrix.reset();
            // The shader's 0° lies on the positive x axis, and rotating by 180° moves it to the
            // left side, where both arcs start.
            gradientMatrix.setRotate(180.0f, centerX, centerY);
            shader.setLocalMatrix(gradientMatrix);
            // 设置给进度条画笔
            progPaint.setShader(shader);
        }
        // 先画背景条，然后根据进度画出进度条
        canvas.drawArc(arcRect, 180.0f, 180.0f, false, backPaint);
        // This is integer arithmetic: progress 50 gives 90°, and progress 33 gives 59° (5940/100
        // truncated). Values above 100 sweep past the end of the back arc.
        canvas.drawArc(arcRect, 180.0f, 180 * progress / 100, false, progPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // 将绘制区域缩小一下，不然超出边界被截断啦
        int measureSize = (int) (Math.min(width, height) - Math.max(backPaint.getStrokeWidth(), progPaint.getStrokeWidth()));

        // Centers the square in the padded area; with those numbers the left edge is (300-190)/2 =
        // 55 px past the left padding.
        int left = getPaddingLeft() + (width - measureSize) / 2;
        int top = getPaddingTop() + (height - measureSize) / 2;
        arcRect = new RectF(left, top, left + measureSize, top + measureSize);

        // 画布的中心点
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    public void setBackColor(@ColorRes int colorId) {
        backPaint.setColor(ContextCompat.getColor(getContext(), colorId));
        invalidate();
    }

    public void setBackWidth(int backWidth) {
        backPaint.setStrokeWidth(backWidth);
        invalidate();
    }

    public void setProgColor(@ColorRes int colorId) {
        progPaint.setColor(ContextCompat.getColor(getContext(), colorId));
        // 颜色发生变化，渐变也要取消
        shadowColors = null;
        progPaint.setShader(null);
        invalidate();
    }

    public void setProgWidth(int progWidth) {
        progPaint.setStrokeWidth(progWidth);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setShadowProgColor(@ColorRes int[] colorIds) {
        if(colorIds == null || colorIds.length < 2){
            return;
        }
        // Takes effect on the next onDraw, which builds a shader from these values.
        this.shadowColors = colorIds;
        invalidate();
    }
}
