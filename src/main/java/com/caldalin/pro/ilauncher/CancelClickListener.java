/*
 * Dialog button listener whose click only closes the dialog it belongs to.
 */
package com.caldalin.pro.ilauncher;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	CancelClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// No other action is taken, whichever button index is passed.
		dialog.dismiss();
	}
}
