/*
 * Draws a ring progress indicator: a base circle, an arc in the progress colour that starts at the
 * top and sweeps clockwise by progress, and the percentage as centred text. setProgress clamps to
 * 0..max under a lock and asks for a redraw through postInvalidate, so it can be fed from a worker
 * thread. The colour and size setters only store values, which take effect on the next draw.
 */
package com.valteza.patient.Ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示百分比
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int cricleColor = Color.LTGRAY;
    private int cricleProgressColor = Color.BLUE;
    private int textColor = Color.BLACK;
    private float textSize = 30;
    private float roundWidth = 10;
    private final int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /** 可在子线程调用 */
    public synchronized void setProgress(int progress) {
        // Out-of-range values are clamped: -5 becomes 0 and 120 becomes 100.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry uses the shorter side and is drawn around (center, center), so in a non-square
        // view the ring sits in the top-left square. Insetting the radius by half the stroke keeps
        // the ring inside: a 200-pixel view with roundWidth 10 gives radius 95 and a stroke from
        // 90 to 100.
        float center = Math.min(getWidth(), getHeight()) / 2f;
        float radius = center - roundWidth / 2;
        // 底环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(center, center, radius, paint);
        // 进度弧
        paint.setColor(cricleProgressColor);
        oval.set(center - radius, center - radius, center + radius, center + radius);
        // -90 degrees is twelve o'clock; progress 25 sweeps 360*25/100 = 90 degrees, a quarter
        // turn clockwise.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        // 百分比
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Integer percentage; with max fixed at 100 it equals progress, so 42 shows "42%".
        String text = (progress * 100 / max) + "%";
        // Subtracting half the measured width centres the text across, and adding a third of
        // textSize to the baseline roughly centres it vertically.
        canvas.drawText(text, center - paint.measureText(text) / 2, center + textSize / 3, paint);
    }
}
