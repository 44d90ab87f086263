package com.caldalin.pro.ilauncher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

/**
 * Picks and crops an image for the icon; the result comes back to onActivityResult as request 0.
 */
class ConfigPickIconListener implements View.OnClickListener {
	final ConfigApp app;

	ConfigPickIconListener(ConfigApp app) {
		this.app = app;
	}

	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		app.addCropExtras(intent);
		try {
			app.startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException e) {
		}
	}
}
