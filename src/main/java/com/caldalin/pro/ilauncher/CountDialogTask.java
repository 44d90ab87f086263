/*
 * Runnable that shows a non-cancelable dialog with a fixed message and only a negative button,
 * handled by CountCancelListener. Its title is a string resource formatted with count.
 */
package com.caldalin.pro.ilauncher;

import android.app.AlertDialog;

class CountDialogTask implements Runnable {
    final LicenseResponseHandler launcher;
    final int count;

    CountDialogTask(LicenseResponseHandler launcher, int count) {
        this.launcher = launcher;
        this.count = count;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(launcher.launcher).setTitle(launcher.launcher.getResources().getString(2131427336, new Object[]{Integer.valueOf(count)})).setCancelable(false).setMessage(2131427343).setNegativeButton(2131427342, new CountCancelListener(this)).create().show();
    }
}
