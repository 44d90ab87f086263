package com.caldalin.pro.ilauncher;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Shows the pending update text in a dialog built on the settings screen.
 */
class SettingsHandler extends Handler {
	final SettingsActivity activity;

	SettingsHandler(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.pendingText == null || activity.isFinishing()) {
			return;
		}
		activity.builder = new AlertDialog.Builder(activity);
		new OwnerActivityHolder(this).run();
	}
}
