/*
 * On click, finishes the DeleteApp screen and takes no other action.
 */
package com.caldalin.pro.ilauncher;

import android.view.View;

class DeleteAppCancelListener implements View.OnClickListener {
	final DeleteApp app;

	DeleteAppCancelListener(DeleteApp app) {
		this.app = app;
	}

	public void onClick(View v) {
		app.finish();
	}
}
