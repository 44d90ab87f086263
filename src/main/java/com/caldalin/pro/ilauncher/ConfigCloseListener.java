/*
 * On click, asks the system to stop the background processes of the configured item's package,
 * then finishes the ConfigApp screen.
 */
package com.caldalin.pro.ilauncher;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

/**
 * Stops the icon's app and closes.
 */
class ConfigCloseListener implements View.OnClickListener {
	final ConfigApp app;

	ConfigCloseListener(ConfigApp app) {
		this.app = app;
	}

	public void onClick(View v) {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Only processes the system counts as background are stopped; a package in the foreground
		// keeps running.
		am.killBackgroundProcesses(app.mItemInfo.packageName);
		app.finish();
	}
}
