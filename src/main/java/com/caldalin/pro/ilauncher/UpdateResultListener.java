package com.caldalin.pro.ilauncher;

import com.caldalin.pro.ilauncher.update.LauncherHelper;

/**
 * Keeps the text about a newer version and asks the handler to show it.
 */
class UpdateResultListener implements LauncherHelper.UpdateListener {
	final SettingsActivity activity;

	UpdateResultListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onUpdateFound(int versionCode) {
		activity.pendingText = activity.getString(R.string.update_available, versionCode);
		activity.mHandler.sendEmptyMessage(1);
	}
}
