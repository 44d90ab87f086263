/*
 * On click, finishes the ConfigApp screen and takes no other action.
 */
package com.caldalin.pro.ilauncher;

import android.view.View;

class ConfigCancelListener implements View.OnClickListener {
	final ConfigApp app;

	ConfigCancelListener(ConfigApp app) {
		this.app = app;
	}

	public void onClick(View v) {
		app.finish();
	}
}
