package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of icons: a grid of four columns and (the "rows" attribute, else) four rows. A page of
 * the dock or a folder (overview) is as high as its rows of the launcher's cell size; a home page
 * fills its place. A dragged child stands at its own x and y and leaves its cell free.
 */
public class CellLayout extends PressableView {
	final Object lock = new Object();
	private final int countX = 4;
	private final int countY;
	private int cellWidth;
	private int cellHeight;
	private boolean overview;
	private boolean editing;
	private boolean interactive = true;
	private boolean dropHint;
	private Launcher launcher;

	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		countY = attrs == null ? 4 : attrs.getAttributeIntValue(null, "rows", 4);
		setWillNotDraw(false);
	}

	void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	void setOverview(boolean overview) {
		this.overview = overview;
	}

	void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	int getCellWidth() {
		return cellWidth;
	}

	int getCellCountX() {
		return countX;
	}

	int getCellCountY() {
		return countY;
	}

	@Override
	public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		cellWidth = width / countX;
		cellHeight = overview && launcher != null ? launcher.getPreferredCellSize() : height / countY;
		if (overview) {
			height = cellHeight * countY;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
			child.measure(MeasureSpec.makeMeasureSpec(lp.cellHSpan * cellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(lp.cellVSpan * cellHeight, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
			int x = lp.dragging ? lp.x : lp.cellX * cellWidth;
			int y = lp.dragging ? lp.y : lp.cellY * cellHeight;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof CellLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new CellLayoutParams(0, 0, 1, 1);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new CellLayoutParams(0, 0, 1, 1);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new CellLayoutParams(0, 0, 1, 1);
	}

	/**
	 * Icons in the dock show their reflection; elsewhere they do not.
	 */
	@Override
	public void onViewAdded(View child) {
		if (child instanceof AppIcon && ((AppIcon) child).getIcon() != null) {
			((AppIcon) child).getIcon().setReflectionEnabled(getParent() instanceof Dock);
		}
	}

	/**
	 * On touch-down the tag becomes the touched cell, with the view in it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && cellWidth > 0 && cellHeight > 0) {
			CellInfo info = new CellInfo();
			info.cellX = (int) ev.getX() / cellWidth;
			info.cellY = (int) ev.getY() / cellHeight;
			info.view = info.cell = getViewAtCell(new int[]{info.cellX, info.cellY}, null);
			info.screen = getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : 0;
			setTag(info);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return interactive && super.onTouchEvent(ev);
	}

	View getViewAtCell(int[] cell, View ignore) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
			if (child != ignore && !lp.dragging && cell[0] >= lp.cellX && cell[0] < lp.cellX + lp.cellHSpan
					&& cell[1] >= lp.cellY && cell[1] < lp.cellY + lp.cellVSpan) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Which cells are taken, leaving out the ignored view, dragged views and an open folder.
	 */
	CellInfo getOccupancy(boolean[] accumulation, View ignore) {
		CellInfo info = new CellInfo();
		info.occupied = new boolean[countX][countY];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
			if (child == ignore || lp.dragging || child instanceof Folder) {
				continue;
			}
			for (int x = Math.max(0, lp.cellX); x < Math.min(countX, lp.cellX + lp.cellHSpan); x++) {
				for (int y = Math.max(0, lp.cellY); y < Math.min(countY, lp.cellY + lp.cellVSpan); y++) {
					info.occupied[x][y] = true;
				}
			}
		}
		return info;
	}

	void getPosition(int cellX, int cellY, int[] xy) {
		xy[0] = cellX * cellWidth;
		xy[1] = cellY * cellHeight;
	}

	void findVacantCell(int[] xy, View ignore) {
		if (!getOccupancy(null, ignore).findVacantArea(xy, 1, 1, false)) {
			xy[0] = -1;
			xy[1] = -1;
		}
	}

	/**
	 * The free cell whose top-left corner is nearest the point, or -1, -1 when none is free.
	 */
	int[] findNearestCell(int x, int y, int spanX, int spanY, CellInfo occupancy, int[] recycle) {
		int[] best = recycle != null ? recycle : new int[2];
		best[0] = -1;
		best[1] = -1;
		long bestDistance = Long.MAX_VALUE;
		for (int cx = 0; cx < countX; cx++) {
			for (int cy = 0; cy < countY; cy++) {
				long dx = cx * cellWidth - x;
				long dy = cy * cellHeight - y;
				if (occupancy.isVacant(cx, cy, spanX, spanY) && dx * dx + dy * dy < bestDistance) {
					bestDistance = dx * dx + dy * dy;
					best[0] = cx;
					best[1] = cy;
				}
			}
		}
		return best;
	}

	void placeInCell(View view, int[] cell) {
		CellLayoutParams lp = (CellLayoutParams) view.getLayoutParams();
		lp.cellX = cell[0];
		lp.cellY = cell[1];
		lp.dragging = false;
		view.setVisibility(VISIBLE);
		requestLayout();
		invalidate();
	}

	/**
	 * Makes the view a child of this page, keeping its layout params.
	 */
	private void adopt(View view) {
		if (view.getParent() != this) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view);
		}
	}

	void insertView(View view, int[] cell) {
		adopt(view);
		placeInCell(view, cell);
	}

	/**
	 * Puts the view in its own cell, or the free cell nearest the point; false when the page is
	 * full.
	 */
	boolean tryPlaceView(View view, int[] xy) {
		adopt(view);
		CellLayoutParams lp = (CellLayoutParams) view.getLayoutParams();
		int[] cell = findNearestCell(lp.cellX >= 0 ? lp.cellX * cellWidth : xy[0],
				lp.cellY >= 0 ? lp.cellY * cellHeight : xy[1], 1, 1, getOccupancy(null, view), null);
		if (cell[0] < 0) {
			return false;
		}
		placeInCell(view, cell);
		return true;
	}

	/**
	 * The view is being dragged: it stays a child, hidden, and leaves its cell free.
	 */
	void detach(View view) {
		CellLayoutParams lp = (CellLayoutParams) view.getLayoutParams();
		lp.dragging = true;
		lp.x = view.getLeft();
		lp.y = view.getTop();
		view.setVisibility(INVISIBLE);
	}

	/**
	 * Follows the finger with a dragged view; one that left its page joins this one.
	 */
	void moveDragView(View view, int x, int y) {
		if (view.getParent() == null) {
			addView(view);
		}
		if (view.getParent() == this) {
			CellLayoutParams lp = (CellLayoutParams) view.getLayoutParams();
			lp.dragging = true;
			lp.x = x;
			lp.y = y;
			view.setVisibility(INVISIBLE);
		}
	}

	void markCellsVacant(View view) {
		if (view != null && view.getParent() == this) {
			((CellLayoutParams) view.getLayoutParams()).dragging = true;
		}
	}

	void clearDragState() {
		resetDropHint();
	}

	void clearHoverState() {
		invalidate();
	}

	void showDropHint() {
		dropHint = true;
		invalidate();
	}

	void resetDropHint() {
		dropHint = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (dropHint) {
			canvas.drawColor(0x20FFFFFF);
		}
	}

	void markEditable(View view) {
		if (view instanceof AppIcon) {
			((AppIcon) view).showBadgesAnimated(true);
		}
	}

	void enterEditMode() {
		if (!editing) {
			setEditing(true);
		}
	}

	void setEditing(boolean editing) {
		if (this.editing == editing) {
			return;
		}
		this.editing = editing;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!editing && child instanceof AppIcon) {
				((AppIcon) child).hideBadgesAnimated(true);
			} else if (editing) {
				markEditable(child);
			}
		}
	}

	boolean isAnimating() {
		return editing;
	}

	boolean isEmpty() {
		return getChildCount() == 0;
	}

	/**
	 * Puts every dragged child back in its cell and drops the hint.
	 */
	void reset() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			((CellLayoutParams) child.getLayoutParams()).dragging = false;
			child.setVisibility(VISIBLE);
		}
		resetDropHint();
		requestLayout();
	}
}
