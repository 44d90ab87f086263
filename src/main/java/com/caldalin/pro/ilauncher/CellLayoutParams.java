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
}
