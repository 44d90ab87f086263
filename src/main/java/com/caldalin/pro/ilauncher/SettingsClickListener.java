package com.caldalin.pro.ilauncher;

import android.view.View;

/**
 * The title button closes the settings screen.
 */
class SettingsClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
