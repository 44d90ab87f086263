package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Stores lockscreen and shows the system lock-screen row only while it is on.
 */
class LockScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity activity;

	LockScreenCheckListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		SharedPreferences preferences = activity.getSharedPreferences("launcher.sharedpreferences", Context.MODE_PRIVATE);
		preferences.edit().putBoolean("lockscreen", checked).commit();
		if (checked) {
			// The row shows its stored state, on unless turned off.
			activity.systemLockScreenSwitch.setChecked(preferences.getBoolean("system_lockscreen", true));
		}
		((View) activity.systemLockScreenSwitch.getParent()).setVisibility(checked ? View.VISIBLE : View.GONE);
	}
}
