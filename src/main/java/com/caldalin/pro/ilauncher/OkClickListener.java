/*
 * Dialog button handler that asks the settings activity to clear the app's data, whichever button
 * fired it.
 */
package com.caldalin.pro.ilauncher;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	OkClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.clearAppData();
	}
}
