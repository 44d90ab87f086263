/*
 * Closes the wallpaper grid activity when the view this listener is attached to is clicked.
 */
package com.caldalin.easywallpaper;

import android.view.View;

class GridBackClickListener implements View.OnClickListener {

	final WallpaperGrid grid;

	GridBackClickListener(WallpaperGrid grid) {
		this.grid = grid;
	}

	public void onClick(View v) {
		grid.finish();
	}
}
