/*
 * On click, opens the system's application details screen for the package of the item ConfigApp is
 * editing.
 */
package com.caldalin.pro.ilauncher;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system's details screen of the icon's package.
 */
class ConfigPackageSettingsListener implements View.OnClickListener {
	final ConfigApp app;

	ConfigPackageSettingsListener(ConfigApp app) {
		this.app = app;
	}

	public void onClick(View v) {
		// The details screen expects a "package:" URI, which Uri.fromParts builds here from the
		// package name.
		app.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", app.mItemInfo.packageName, null)));
	}
}
