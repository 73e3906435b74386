/*
 * Places mesh nodes at fixed points in a 240 dp square and draws lines between them: solid blue
 * for each node association and dashed gray for every other pair. setNodes drives the flow:
 * getNodePosition fills nodePositions keyed by serial number, getAllLine builds a deduplicated
 * line list from those positions, and invalidate lets onDraw paint the background and the lines.
 * The view always measures to the 240 dp square set in initPaints, and bounds frames the circle
 * used for three or more nodes.
 */
package hik.wireless.router.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;

import app.util.AppLog;
import app.resource2.ColorIds;

import hik.wireless.baseapi.entity.HcMeshNodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshLineView extends View {
    /**
     * These lines are undirected, because Line.equals treats A-B and B-A as the same line.
     */
    public List<Line> lines = new ArrayList<>();
    public Paint solidPaint;
    public Paint dashedPaint;

    public RectF bounds;

    public List<HcMeshNodeList.NodeInfoListBean.NodeInfoBean> nodes;
    /**
     * Positions are keyed by serial number, so nodes that share a serial share one entry.
     */
    public Map<String, PointF> nodePositions = new HashMap<>();

    public int viewHeight;
    public int viewWidth;

    public MeshLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MeshLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 手动清楚所有线
     */
    public void clearLines(){
        lines.clear();
        invalidate();
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {

        viewWidth = SizeUtils.dp2px(240);
        viewHeight = SizeUtils.dp2px(240);
        bounds = new RectF(0, 0, viewWidth, viewHeight);

        solidPaint = new Paint();
        solidPaint.setStrokeWidth(5);
        solidPaint.setTextAlign(Paint.Align.CENTER);
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setAntiAlias(true);
        solidPaint.setColor(ColorUtils.getColor(ColorIds.com_curve_line_blue));

        dashedPaint = new Paint();
        dashedPaint.setStrokeWidth(5);
        dashedPaint.setTextAlign(Paint.Align.CENTER);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setAntiAlias(true);
        //设置虚线
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        dashedPaint.setColor(ColorUtils.getColor(ColorIds.com_gray_8f));
    }

    /**
     * 获取所有线
     */
    public void getAllLine() {
        // Needs nodes and nodePositions to be filled first, as setNodes does; each contains check
        // scans the whole list through Line.equals.
        lines.clear();
        // 通过关联关系确定实线
        for (HcMeshNodeList.NodeInfoListBean.NodeInfoBean node : nodes) {
            PointF startPos = nodePositions.get(node.serialNumber);
            for (HcMeshNodeList.NodeInfoListBean.NodeInfoBean.AssocListBean assoc : node.assocList) {
                // Associations that point to serials with no position, such as nodes not in the
                // list, are skipped.
                PointF endPos = nodePositions.get(assoc.assocSn);
                if (endPos != null) {
                    Line line = new Line(startPos, endPos, true);
                    if (!lines.contains(line)) {
                        lines.add(line);
                    }
                }
            }
        }
        // 两两之间添加虚线，过滤重复
        for (String key : nodePositions.keySet()) {
            PointF startPos = nodePositions.get(key);
            for (String key2 : nodePositions.keySet()) {
                PointF endPos = nodePositions.get(key2);
                // PointF.equals compares coordinates, so a node never links to itself or to
                // another node at the same point.
                if (!startPos.equals(endPos)) {
                    Line line = new Line(startPos, endPos, false);
                    if (!lines.contains(line)) {
                        lines.add(line);
                    }
                }
            }
        }

        AppLog.debug("mLines --> " + lines);

    }

    /**
     * 计算节点坐标
     */
    public void getNodePosition() {
        nodePositions.clear();

        // An empty list falls through to the circle branch and adds no points.
        int size = nodes.size();
        if (size == 1) {
            //当设备数量为1时，在顶部中间位置显示该节点。
            nodePositions.put(nodes.get(0).serialNumber, new PointF(viewWidth / 2f, 0));
        } else if (size == 2) {
            // 两个设备时，上下显示
            nodePositions.put(nodes.get(0).serialNumber, new PointF(viewWidth / 2f, 0));
            // The second node sits half a width down, on the square's vertical center line.
            nodePositions.put(nodes.get(1).serialNumber, new PointF(viewWidth / 2f, viewWidth / 2f));
        } else {
            // 大于两个设备时，从顶部开始按顺时针均匀分布在圆上。
            float rx = (bounds.right - bounds.left) / 2;
            float ry = rx;
            float ox = (bounds.right + bounds.left) / 2;
            float oy = (bounds.top + bounds.bottom) / 2;
            for (int i = 0; i < size; i++) {
                // The angle starts at -π/2 (the top, since y points down) and steps 2π/size
                // clockwise: 4 nodes land at top, right, bottom and left, at (w/2,0), (w,w/2),
                // (w/2,w) and (0,w/2).
                float rad = Double.valueOf(Math.PI * (2f / size * i - 0.5)).floatValue();
                float x = Double.valueOf(rx * Math.cos(rad)).floatValue() + ox;
                float y = Double.valueOf(ry * Math.sin(rad)).floatValue() + oy;
                nodePositions.put(nodes.get(i).serialNumber, new PointF(x, y));
            }
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the size is always viewWidth by viewHeight.
        super.setMeasuredDimension(viewWidth, viewHeight);

        bounds = new RectF(0, 0, viewWidth, viewHeight);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // fillColor
        canvas.drawColor(ColorUtils.getColor(ColorIds.com_bg_mesh));

        // 画连线
        for (Line line : lines) {
            // draw solid line
            if (line.isSolid) {
                canvas.drawLine(line.start.x, line.start.y, line.end.x, line.end.y, solidPaint);
            } else {
                canvas.drawLine(line.start.x, line.start.y, line.end.x, line.end.y, dashedPaint);
            }
        }

    }


    /**
     * The order matters: lines are built from positions, so positions must be computed first.
     */
    public void setNodes(List<HcMeshNodeList.NodeInfoListBean.NodeInfoBean> nodes) {
        this.nodes = nodes;
        getNodePosition();
        getAllLine();
        invalidate();
    }

    public class Line {
        public PointF start;
        public PointF end;
        public boolean isSolid = false;

        public Line(PointF start, PointF end, boolean isSolid) {
            this.start = start;
            this.end = end;
            this.isSolid = isSolid;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // 过滤重复线条
            if (this == obj) {
                return true;
            }

            if (obj == null || Line.class != obj.getClass()) {
                return false;
            }

            Line line = (Line) obj;
            // Matching uses only the endpoints and ignores direction and isSolid, so a dashed line
            // equals a solid one over the same pair.
            return (line.start.equals(this.start) && line.end.equals(this.end)) || (line.start.equals(this.end) && line.end.equals(this.start));

        }

        // 用于测试调试
        @Override
        public String toString() {
            return "Line{" +
                    "start(" + start.x + ", " + start.y + ")" +
                    "end(" + end.x + ", " + end.y + ") " +
                    "isSolid:" + isSolid +
                    '}';
        }
    }


}
