/*
 * Draws a fixed-height strip of lines and cubic curves that fan out downward from the horizontal
 * centre of the screen, with the layout chosen by the count passed to setCount. init, run by both
 * constructors, sets the width to the screen width, the height to 49dp and the shared stroke paint
 * before any measuring or drawing. onDraw has hard-coded shapes for counts 1 to 4 and draws
 * nothing for any other count.
 */
package hik.wireless.bridge.ui.widget;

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

import app.resource.ColorIds;

public class CustomBezierView extends View {
    public Paint paint = null;

    /**
     * Starts at 0, so the view is blank until setCount supplies a value from 1 to 4.
     */
    public int curveCount;
    /**
     * Height in pixels used by onMeasure; onDraw converts 49dp again instead of reading this
     * field.
     */
    public int viewHeight;
    public int screenWidth;

    public CustomBezierView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBezierView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // Screen width, not the view's own width, supplies both the measured width and the centre
        // x, so the drawing assumes the view spans the screen.
        screenWidth = ScreenUtils.getScreenWidth();
        viewHeight = SizeUtils.dp2px(49);

        paint = new Paint();
        // The stroke width is in pixels, so lines do not scale with density the way the dp-based
        // coordinates do.
        paint.setStrokeWidth(5);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setAntiAlias(true);
        paint.setColor(ColorUtils.getColor(ColorIds.com_curve_line_blue));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (curveCount == 1) {
            // Single straight line down the centre; screenWidth / 2 uses integer division, so a
            // 1081px screen centres at 540.
            canvas.drawLine(screenWidth / 2, 0, screenWidth / 2, SizeUtils.dp2px(49), paint);
        } else if (curveCount == 2) {

            //右曲线
            Point point = new Point(screenWidth / 2 + SizeUtils.dp2px(21), SizeUtils.dp2px(62));
            // Two mirrored curves start at the top centre and end 85dp to each side on the bottom
            // edge; the first control point sits 21dp out and 62dp down, the second 62dp out and
            // 21dp down. On a 1080px screen at density 3 the right curve runs from (540,0) to
            // (795,147).
            Point point1 = new Point(screenWidth / 2 + SizeUtils.dp2px(62), SizeUtils.dp2px(21));
            Path path = new Path();
            path.moveTo(screenWidth / 2, 0);
            path.cubicTo(point.x, point.y, point1.x, point1.y, screenWidth / 2 + SizeUtils.dp2px(85), SizeUtils.dp2px(49));

            canvas.drawPath(path, paint);

            //左曲线
            Point point2 = new Point(screenWidth / 2 - SizeUtils.dp2px(21), SizeUtils.dp2px(62));
            Point point3 = new Point(screenWidth / 2 - SizeUtils.dp2px(62), SizeUtils.dp2px(21));
            Path path1 = new Path();
            path1.moveTo(screenWidth / 2, 0);
            path1.cubicTo(point2.x, point2.y, point3.x, point3.y,
                    screenWidth / 2 - SizeUtils.dp2px(85), SizeUtils.dp2px(49));

            canvas.drawPath(path1, paint);
        } else if (curveCount == 3) {
            // A centre line plus the same two curve shapes as count 2, with their end points
            // pushed out to 122dp on each side.
            canvas.drawLine(screenWidth / 2, 0, screenWidth / 2 - 1, SizeUtils.dp2px(49), paint);

            //右曲线
            Point point = new Point(screenWidth / 2 + SizeUtils.dp2px(21), SizeUtils.dp2px(62));
            Point point1 = new Point(screenWidth / 2 + SizeUtils.dp2px(62), SizeUtils.dp2px(21));
            Path path = new Path();
            path.moveTo(screenWidth / 2, 0);
            path.cubicTo(point.x, point.y, point1.x, point1.y, screenWidth / 2 + SizeUtils.dp2px(122), SizeUtils.dp2px(49));

            canvas.drawPath(path, paint);

            //左曲线
            Point point2 = new Point(screenWidth / 2 - SizeUtils.dp2px(21), SizeUtils.dp2px(62));
            Point point3 = new Point(screenWidth / 2 - SizeUtils.dp2px(62), SizeUtils.dp2px(21));
            Path path1 = new Path();
            path1.moveTo(screenWidth / 2, 0);
            path1.cubicTo(point2.x, point2.y, point3.x, point3.y, screenWidth / 2 - SizeUtils.dp2px(122), SizeUtils.dp2px(49));

            canvas.drawPath(path1, paint);
        } else if (curveCount == 4) {
            ScreenUtils.getScreenWidth();
            // Four curves: an outer pair ending 140dp either side with controls at 30dp/35dp and
            // 50dp/20dp, and an inner pair ending 45dp either side with tighter controls at
            // 10dp/25dp and 25dp/10dp.
            Point point = new Point(screenWidth / 2 + SizeUtils.dp2px(30), SizeUtils.dp2px(35));
            Point point1 = new Point(screenWidth / 2 + SizeUtils.dp2px(50), SizeUtils.dp2px(20));
            Path path = new Path();
            path.moveTo(screenWidth / 2, 0);
            path.cubicTo(point.x, point.y, point1.x, point1.y, screenWidth / 2 + SizeUtils.dp2px(140), SizeUtils.dp2px(49));
            canvas.drawPath(path, paint);

            Point point2 = new Point(screenWidth / 2 - SizeUtils.dp2px(10), SizeUtils.dp2px(25));
            Point point3 = new Point(screenWidth / 2 - SizeUtils.dp2px(25), SizeUtils.dp2px(10));
            Path path1 = new Path();
            path1.moveTo(screenWidth / 2, 0);
            path1.cubicTo(point2.x, point2.y, point3.x, point3.y, screenWidth / 2 - SizeUtils.dp2px(45), SizeUtils.dp2px(49));
            canvas.drawPath(path1, paint);

            Point point4 = new Point(screenWidth / 2 + SizeUtils.dp2px(10), SizeUtils.dp2px(25));
            Point point5 = new Point(screenWidth / 2 + SizeUtils.dp2px(25), SizeUtils.dp2px(10));
            Path path2 = new Path();
            path2.moveTo(screenWidth / 2, 0);
            path2.cubicTo(point4.x, point4.y, point5.x, point5.y, screenWidth / 2 + SizeUtils.dp2px(45), SizeUtils.dp2px(49));
            canvas.drawPath(path2, paint);

            Point point6 = new Point(screenWidth / 2 - SizeUtils.dp2px(30), SizeUtils.dp2px(35));
            Point point7 = new Point(screenWidth / 2 - SizeUtils.dp2px(50), SizeUtils.dp2px(20));
            Path path3 = new Path();
            path3.moveTo(screenWidth / 2, 0);
            path3.cubicTo(point6.x, point6.y, point7.x, point7.y, screenWidth / 2 - SizeUtils.dp2px(140), SizeUtils.dp2px(49));
            canvas.drawPath(path3, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so wrap_content, match_parent and fixed sizes all give
        // screen width by 49dp.
        setMeasuredDimension(screenWidth, viewHeight);
    }

    /**
     * 设置曲线数量
     */
    public void setCount(int i) {
        // invalidate schedules onDraw with the new count; no new measure pass is needed because
        // the size never depends on the count.
        curveCount = i;
        invalidate();
    }

}
