/*
 * Draws a row of page dots, one per screen, with the dot at level opaque white and the others half
 * transparent. setCount changes the width and so asks for a new layout, while setLevel only
 * redraws.
 */
package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot per screen; the current one is white.
 */
public class ScreenIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int step;
    private int count;
    private int level;

    public ScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each dot gets a 12dp slot; at density 2, step is 24px, so 5 screens measure 120px wide.
        step = (int) (12 * getResources().getDisplayMetrics().density);
    }

    void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(count * step, resolveSize(step, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            paint.setColor(i == level ? 0xFFFFFFFF : 0x80FFFFFF);
            // Each dot sits in the middle of its slot with a radius of a quarter slot; with 24px
            // slots, dot 1 is centred at x=36 with radius 6.
            canvas.drawCircle(i * step + step / 2f, getHeight() / 2f, step / 4f, paint);
        }
    }
}
