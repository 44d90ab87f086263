package com.caldalin.pro.ilauncher;

import android.widget.FrameLayout;

/**
 * Frame layout params extended with a dragging flag and an x, y position, all starting at false or
 * 0.
 */
public class CellLayoutParams extends FrameLayout.LayoutParams {

	/**
	 * Is this item currently dragging
	 */
	public boolean dragging = false;

	public CellLayoutParams(int width, int height) {
		super(width, height);
	}

	public int x, y;

	/**
	 * The item's cell and how many cells it spans.
	 */
	public int cellX, cellY, cellHSpan, cellVSpan;

	public CellLayoutParams(int cellX, int cellY, int spanX, int spanY) {
		super(MATCH_PARENT, MATCH_PARENT);
		this.cellX = cellX;
		this.cellY = cellY;
		this.cellHSpan = spanX;
		this.cellVSpan = spanY;
	}
}
