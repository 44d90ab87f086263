package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Stores icon_mask and has the launcher redraw its icons with or without the border.
 */
class IconMaskCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity activity;

	IconMaskCheckListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.getSharedPreferences("launcher.sharedpreferences", Context.MODE_PRIVATE)
				.edit().putBoolean("icon_mask", checked).commit();
		((LauncherApplication) activity.getApplication()).refreshIcons();
	}
}
