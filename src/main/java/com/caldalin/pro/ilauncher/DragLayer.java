package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * The launcher's root view: it hands the touches of a drag to the DragController and draws the
 * dragged icon under the finger.
 */
public class DragLayer extends FrameLayout {
    DragController dragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        dragController.drawDragView(canvas, this);
    }

    /**
     * Shows the dropped view settling into its cell.
     */
    void addDragView(DragSession session, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale_magnifying_in));
    }
}
