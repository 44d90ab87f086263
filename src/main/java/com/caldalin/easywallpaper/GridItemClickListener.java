/*
 * Opens the wallpaper chooser when a grid cell is tapped.
 */
package com.caldalin.easywallpaper;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final WallpaperGrid grid;

	GridItemClickListener(WallpaperGrid grid) {
		this.grid = grid;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent wallpaper = new Intent(grid,WallpaperChooser.class);
		// The chooser reads this position as one combined index, with local images first and
		// online images after, matching the grid adapter's order.
		wallpaper.putExtra("position", position);
		wallpaper.putExtra("images", grid.images);
		wallpaper.putExtra("onlineimages", grid.onlineImages);
		grid.startActivity(wallpaper);
	}
}
