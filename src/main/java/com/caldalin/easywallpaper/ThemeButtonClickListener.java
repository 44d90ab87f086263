package com.caldalin.easywallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the wallpaper package while it is not installed.
 */
class ThemeButtonClickListener implements View.OnClickListener {
	final WallpaperGrid grid;

	ThemeButtonClickListener(WallpaperGrid grid) {
		this.grid = grid;
	}

	public void onClick(View v) {
		try {
			grid.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.caldalin.free.wallpaper.ios")));
		} catch (ActivityNotFoundException e) {
		}
	}
}
