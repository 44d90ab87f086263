package com.caldalin.pro.ilauncher;

import android.view.View;

/**
 * Asks to delete the app of the icon being configured.
 */
class ConfigRemoveListener implements View.OnClickListener {
	final ConfigApp app;

	ConfigRemoveListener(ConfigApp app) {
		this.app = app;
	}

	public void onClick(View v) {
		app.mLauncher.startDeleteApp(app.mItemInfo);
		app.finish();
	}
}
