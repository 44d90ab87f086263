package com.caldalin.pro.ilauncher;

import com.caldalin.pro.ilauncher.helper.LauncherHelper;

/**
 * Hands the ad service's result to ConfigApp's handler.
 */
class ConfigHelperListener implements LauncherHelper.Listener {
	final ConfigApp app;

	ConfigHelperListener(ConfigApp app) {
		this.app = app;
	}

	public void onAdResult(boolean loaded) {
		app.mHandler.sendEmptyMessage(loaded ? 1 : 0);
	}
}
