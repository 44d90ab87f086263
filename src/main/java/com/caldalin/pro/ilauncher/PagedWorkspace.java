package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The workspace that pages: a snap scrolls to the page with the Scroller, and while scrolling the
 * pages in view are drawn. In overview mode (the dock, an open folder) it keeps its one page, even
 * when empty.
 */
public class PagedWorkspace extends Workspace {
    private boolean overview;

    public PagedWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void animateToScreen(int index, int velocity, boolean settle) {
        int delta = index * getWidth() - mScrollX;
        int duration = velocity == 0 ? 400 : Math.max(150, Math.min(400, Math.abs(delta) * 1000 / Math.abs(velocity)));
        mScroller.startScroll(mScrollX, 0, delta, 0, duration);
        invalidate();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        long time = getDrawingTime();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getRight() > mScrollX && child.getLeft() < mScrollX + getWidth()) {
                drawChild(canvas, child, time);
            }
        }
    }

    @Override
    public void setOverviewMode(boolean overviewMode) {
        overview = overviewMode;
        super.setOverviewMode(overviewMode);
    }

    @Override
    CellLayout addScreens(int numberOfScreens) {
        return overview ? (CellLayout) getChildAt(0) : super.addScreens(numberOfScreens);
    }

    @Override
    public void removeView(View view) {
        if (!overview) {
            super.removeView(view);
        }
    }
}
