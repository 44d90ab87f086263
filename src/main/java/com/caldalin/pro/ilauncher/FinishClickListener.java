/*
 * Dialog button handler that finishes the activity reached through the holder's owner, whichever
 * button was pressed.
 */
package com.caldalin.pro.ilauncher;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final OwnerActivityHolder holder;

	FinishClickListener(OwnerActivityHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		holder.owner.activity.finish();
	}

}
