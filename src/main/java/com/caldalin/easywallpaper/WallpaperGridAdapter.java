/*
 * Supplies grid cells as ImageViews showing thumbnails, using one combined position: local
 * thumbnails first, then the external package's, in the same order the chooser uses.
 */
package com.caldalin.easywallpaper;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class WallpaperGridAdapter extends BaseAdapter {
	final WallpaperGrid grid;
	private LayoutInflater inflater;

	WallpaperGridAdapter(WallpaperGrid grid, WallpaperGrid context) {
		this.grid = grid;
		inflater = context.getLayoutInflater();
	}

	/**
	 * The count covers both thumbnail lists, so online cells exist only when the external package
	 * was loaded.
	 */
	public int getCount() {
		return this.grid.smallImages.size() + this.grid.smallOnlineImages.size();
	}

	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when one is given. With 5 local thumbnails, position 7 is shifted to 2
	 * and loads smallOnlineImages entry 2 through the external package's resources.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			image = (ImageView) inflater.inflate(
					2130903089, parent, false);
		} else {
			image = (ImageView) convertView;
		}

		if (position < this.grid.smallImages.size()) {
			int thumbRes = ((Integer) this.grid.smallImages.get(position)).intValue();
			image.setImageResource(thumbRes);
		} else {
			// Thumbnails past the local ones come from the external wallpaper package
			position -= this.grid.smallImages.size();
			int thumbRes = ((Integer) this.grid.smallOnlineImages.get(position)).intValue();
			image.setImageDrawable(this.grid.ioResources.getDrawable(thumbRes));
		}

		// A null drawable means the thumbnail did not load. The logged position is the online
		// index when the online branch ran, because position was shifted there.
		Drawable thumbDrawable = image.getDrawable();
		if (thumbDrawable != null) {
			thumbDrawable.setDither(true);
		} else {
			Log.e("WallpaperGrid", "Error decoding thumbnail for wallpaper #"
					+ position);
		}

		return image;

	}
}
