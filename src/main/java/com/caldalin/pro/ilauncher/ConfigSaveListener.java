/*
 * On click, writes the text of the title field to the icon being configured, then closes
 * ConfigApp.
 */
package com.caldalin.pro.ilauncher;

import android.view.View;

/**
 * Saves the edited title and closes.
 */
class ConfigSaveListener implements View.OnClickListener {
	final ConfigApp app;

	ConfigSaveListener(ConfigApp app) {
		this.app = app;
	}

	public void onClick(View v) {
		// The new title comes from the field; null goes in the bitmap argument.
		app.mLauncher.updateIconTitleAndBitmap(app.mLauncher.getConfigIcon(),
				app.mTitleEdit.getText().toString(), null);
		app.finish();
	}
}
