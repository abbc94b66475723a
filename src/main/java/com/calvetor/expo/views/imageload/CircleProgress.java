/*
 * Draws a ring sized to the view's shorter side: a translucent full circle, a white arc for the
 * value and the percent text in the middle, redrawn whenever setValue stores a clamped value.
 */
package com.calvetor.expo.views.imageload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calvetor.expo.utils.DpUtil;

/**
 * An upload's progress: a ring filled clockwise to the percent, with the percent in the middle.
 */
public class CircleProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mValue;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param value the percent, 0-100
     */
    public void setValue(int value) {
        // Clamps, e.g. 150 becomes 100 and -5 becomes 0.
        mValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = DpUtil.dp2px(3);
        float size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps it inside the view, e.g. size 100 and stroke 9 give
        // 4.5 to 95.5.
        mRect.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0x66FFFFFF);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.WHITE);
        // Start -90 is twelve o'clock; value 25 sweeps 90 degrees clockwise.
        canvas.drawArc(mRect, -90, 360f * mValue / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 4);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so this baseline centers the glyphs vertically.
        canvas.drawText(mValue + "%", size / 2, (size - mPaint.ascent() - mPaint.descent()) / 2, mPaint);
    }
}
