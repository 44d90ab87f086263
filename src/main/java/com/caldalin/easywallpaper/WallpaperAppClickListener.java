/*
 * Launches one specific set-wallpaper activity, the one named by the stored ResolveInfo, when its
 * row in the wallpaper group list is clicked.
 */
package com.caldalin.easywallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

class WallpaperAppClickListener implements View.OnClickListener {
	final WallpaperGroup group;
	private ResolveInfo info;

	public WallpaperAppClickListener(WallpaperGroup group,ResolveInfo info) {
		super();
		this.group = group;
		this.info = info;
	}

	public void onClick(View v) {
		try {
			Intent intent = new Intent("android.intent.action.SET_WALLPAPER");
			// Setting the class name targets that app directly, so no app picker appears; if the
			// activity cannot be found, the error is only printed.
			intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			group.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

}
