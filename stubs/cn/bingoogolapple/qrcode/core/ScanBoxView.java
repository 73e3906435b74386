/*
 * Stand-in for cn.bingoogolapple.qrcode.core.ScanBoxView (BGAQRCode-Android). Only what the app
 * calls: the square scan box drawn over the camera preview, with the tip text under it
 * (getTipText / setTipText).
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ScanBoxView extends View {

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String tipText = "";

    public ScanBoxView(Context context) {
        super(context);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStrokeWidth(4f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14f * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws only a white square, 60% of the shorter side, and the tip lines under it, unlike
        // the library's box, which also draws corners, a mask and a moving scan line.
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        canvas.drawRect(left, top, left + side, top + side, boxPaint);
        if (tipText != null) {
            float y = top + side + textPaint.getTextSize() * 2;
            for (String line : tipText.split("\n")) {
                canvas.drawText(line, getWidth() / 2f, y, textPaint);
                y += textPaint.getTextSize() * 1.5f;
            }
        }
    }
}
