/*
 * On click, starts uninstalling DeleteApp's package, then finishes that screen.
 */
package com.caldalin.pro.ilauncher;

import android.view.View;

class DeleteAppConfirmListener implements View.OnClickListener {
	final DeleteApp app;

	DeleteAppConfirmListener(DeleteApp app) {
		this.app = app;
	}

	public void onClick(View v) {
		app.uninstallPackage(app.mPackageName);
		app.finish();
	}
}
