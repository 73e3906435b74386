/*
 * Draws a fixed-size indicator graphic whose shape depends on count: a vertical center line for 1,
 * two mirrored cubic curves fanning down from the top center for 2, and the center line plus two
 * wider curves for 3. Both constructors run init, which captures the screen width, a 49dp height
 * and a 5px stroked anti-aliased paint. onMeasure reports exactly those stored sizes, and onDraw
 * reads them together with count. Callers change the picture only through setCount, which triggers
 * a redraw.
 */
package hik.wireless.acap.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import com.hikvision.hikwifi.R;

/**
 * 自定义贝塞尔曲线和长方形底部tab指示灯背景
 */
public class CustomBezierView extends View {

    /**
     * 屏幕宽
     */
    public int screenWidth;
    /**
     * 当前View高
     */
    public int height;
    /**
     * 画笔
     */
    public Paint paint = null;
    /**
     * 指示灯数量
     */
    public int count;

    /**
     * Only attribute-based constructors exist, and each calls init so the sizes and paint are
     * ready before the first measure or draw.
     */
    public CustomBezierView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBezierView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化相关工具类
     */
    public final void init() {
        // Read once here; nothing in this class refreshes it later, so onMeasure and onDraw keep
        // using this value.
        screenWidth = ScreenUtils.getScreenWidth();
        // 49dp is also the bottom y of every line and curve drawn in onDraw, so all shapes end on
        // the view's bottom edge.
        height = SizeUtils.dp2px(49);
        paint = new Paint();
        // With STROKE style each path is drawn as a 5px outline rather than filled between its
        // curve and chord.
        paint.setStrokeWidth(5);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(ColorUtils.getColor(R.color.com_curve_line_blue));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Any other count, including the default 0 before setCount is called, matches no branch
        // and leaves the view blank.
        if (count == 1) {
            canvas.drawLine(screenWidth / 2, 0, screenWidth / 2, SizeUtils.dp2px(49), paint);
        } else if (count == 2) {
            //第一个点
            Point point1 = new Point(screenWidth / 2 + SizeUtils.dp2px(21), SizeUtils.dp2px(62));
            // The control points lie 21dp and 62dp to the right of center, at depths of 62dp and
            // 21dp. The first one sits below the 49dp bottom, which bows the curve. On a 1080px
            // screen at density 3 the curve runs from (540,0) to (795,147).
            Point point2 = new Point(screenWidth / 2 + SizeUtils.dp2px(62), SizeUtils.dp2px(21));
            Path path = new Path();
            path.moveTo(screenWidth / 2, 0);
            path.cubicTo(point1.x, point1.y, point2.x, point2.y, screenWidth / 2 + SizeUtils.dp2px(85), SizeUtils.dp2px(49));
            canvas.drawPath(path, paint);

            //第二个点
            Point point3 = new Point(screenWidth / 2 - SizeUtils.dp2px(21), SizeUtils.dp2px(62));
            Point point4 = new Point(screenWidth / 2 - SizeUtils.dp2px(62), SizeUtils.dp2px(21));
            // This is the mirror of the first path: every x offset is subtracted from center
            // instead of added.
            Path path2 = new Path();
            path2.moveTo(screenWidth / 2, 0);
            path2.cubicTo(point3.x, point3.y, point4.x, point4.y, screenWidth / 2 - SizeUtils.dp2px(85), SizeUtils.dp2px(49));
            canvas.drawPath(path2, paint);
        } else if (count == 3) {
            canvas.drawLine(screenWidth / 2, 0, screenWidth / 2 - 1, SizeUtils.dp2px(49), paint);

            //第一个点
            Point point1 = new Point(screenWidth / 2 + SizeUtils.dp2px(21), SizeUtils.dp2px(62));
            Point point2 = new Point(screenWidth / 2 + SizeUtils.dp2px(62), SizeUtils.dp2px(21));
            Path path = new Path();
            path.moveTo(screenWidth / 2, 0);
            // The control points are the same as for count 2, but the end point moves to 122dp
            // from center, so the two outer curves spread wider on each side of the center line.
            path.cubicTo(point1.x, point1.y, point2.x, point2.y, screenWidth / 2 + SizeUtils.dp2px(122), SizeUtils.dp2px(49));
            canvas.drawPath(path, paint);

            //第二个点
            Point point3 = new Point(screenWidth / 2 - SizeUtils.dp2px(21), SizeUtils.dp2px(62));
            Point point4 = new Point(screenWidth / 2 - SizeUtils.dp2px(62), SizeUtils.dp2px(21));
            Path path2 = new Path();
            path2.moveTo(screenWidth / 2, 0);
            path2.cubicTo(point3.x, point3.y, point4.x, point4.y, screenWidth / 2 - SizeUtils.dp2px(122), SizeUtils.dp2px(49));
            canvas.drawPath(path2, paint);
        }
    }

    /**
     * 测量屏幕宽高，按需求设置
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width and height specs from the parent are ignored, so layout parameters cannot
        // resize this view.
        setMeasuredDimension(screenWidth, height);
    }

    /**
     * invalidate schedules onDraw, so the new shape appears on the next frame without any further
     * call.
     */
    public void setCount(int count) {
        this.count = count;
        invalidate();
    }
}
