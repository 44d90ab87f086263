/*
 * Saves each change of the switch's checked state under system_lockscreen in the private
 * launcher.sharedpreferences file; commit writes it before returning.
 */
package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.widget.CompoundButton;

class SystemLockScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity activity;

	SystemLockScreenCheckListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.getSharedPreferences("launcher.sharedpreferences", Context.MODE_PRIVATE)
				.edit().putBoolean("system_lockscreen", checked).commit();
	}
}
