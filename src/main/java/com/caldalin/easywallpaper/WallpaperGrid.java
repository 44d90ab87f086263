/*
 * Builds the wallpaper thumbnail grid. loadImageLists fills the local lists from two string arrays
 * of drawable names. setupOnlinePackage then appends entries from the external wallpaper package
 * when that package is installed, and hides the theme button in that case. The adapter and the
 * item click listener read these package-visible lists, local entries first and online after, so
 * onCreate must build them before it sets the adapter.
 */
package com.caldalin.easywallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

public class WallpaperGrid extends Activity {

	TextView titleView;
	Button themeButton;

	GridView gridView;
	/**
	 * Each pair of lists stays parallel: every accepted name adds one thumbnail id and one
	 * full-size id at the same index.
	 */
	ArrayList smallImages;
	ArrayList smallOnlineImages;
	ArrayList onlineImages;
	ArrayList images;

	/**
	 * Resources of the external package, which the adapter uses for online thumbnails; it stays
	 * null when that package is absent, and the online lists then stay empty.
	 */
	Resources ioResources;

	private void loadOnlineResources(Context ctx) {
		Resources res = ctx.getResources();
		int resId = res.getIdentifier("wallpapers", "array",
				"com.caldalin.free.wallpaper.ios");
		// getIdentifier returns 0 when the other package has no such array, so nothing is
		// collected but its resources are still kept.
		if (resId != 0)
			collectOnlineImages(res, "com.caldalin.free.wallpaper.ios",
					resId);
		ioResources = res;
	}

	/**
	 * A name is accepted only if both its drawable and a drawable with the _small suffix exist.
	 * For example, names {a, b} where only a and a_small exist add only a's two ids.
	 */
	private void collectOnlineImages(Resources res, String packageName, int id) {
		String[] list = res.getStringArray(id);
		for (String name : list) {
			int dId = res.getIdentifier(name, "drawable", packageName);
			if (dId != 0) {
				int sId = res.getIdentifier(name + "_small", "drawable", packageName);
				if (sId != 0) {
					smallOnlineImages.add(Integer.valueOf(sId));
					onlineImages.add(Integer.valueOf(dId));
				}
			}
		}
	}

	/**
	 * Uses the same pairing rule as collectOnlineImages, but appends to the local lists.
	 */
	private void collectLocalImages(Resources res, String packageName, int id) {
		String[] list = res.getStringArray(id);
		for (String name : list) {
			int dId = res.getIdentifier(name, "drawable", packageName);
			if (dId != 0) {
				int sId = res.getIdentifier(name + "_small", "drawable", packageName);
				if (sId != 0) {
					smallImages.add(Integer.valueOf(sId));
					images.add(Integer.valueOf(dId));
				}
			}
		}
	}

	private void setupOnlinePackage() {
		themeButton = (Button) findViewById(2131230851);
		themeButton.setOnClickListener(new ThemeButtonClickListener(this));

		PackageManager pm = getPackageManager();
		try {
			// Throws NameNotFoundException when the package is absent, which skips loading and
			// leaves the theme button visible.
			pm.getPackageInfo("com.caldalin.free.wallpaper.ios", 0);
			Context otherCtx = createPackageContext(
					"com.caldalin.free.wallpaper.ios",
					Context.MODE_WORLD_WRITEABLE | Context.MODE_WORLD_READABLE);
			this.loadOnlineResources(otherCtx);

			// The wallpaper package is installed, so the button is not needed
			themeButton.setVisibility(View.GONE);
		} catch (PackageManager.NameNotFoundException e) {}

	}

	private void loadImageLists() {
		smallImages = new ArrayList(128);
		images = new ArrayList(128);
		smallOnlineImages = new ArrayList(128);
		onlineImages = new ArrayList(128);

		Resources res = getResources();
		// Both arrays resolve in this app's own package, and entries from the first array appear
		// before those from the second in the grid.
		String packageName = res.getResourcePackageName(2131165189);
		collectLocalImages(res, packageName, 2131165189);
		collectLocalImages(res, packageName, 2131165188);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903087);
		loadImageLists();
		setupOnlinePackage();

		titleView = (TextView) findViewById(2131230722);
		titleView.setText(getTitle());

		gridView = (GridView) findViewById(2131230852);
		gridView.setAdapter(new WallpaperGridAdapter(this, this));
		gridView.setOnItemClickListener(new GridItemClickListener(this));

		findViewById(2131230758).setOnClickListener(
				new GridBackClickListener(this));
	}
}
