/*
 * Runnable that shows a non-cancelable confirmation dialog on the LicenseResponseHandler's
 * launcher. isRemove picks both the message and the positive button label, and is also passed on
 * to DeleteConfirmListener; the negative button goes to CancelListener.
 */
package com.caldalin.pro.ilauncher;

import android.app.AlertDialog;

class ConfirmDialogTask implements Runnable {
    final LicenseResponseHandler launcher;
    final boolean isRemove;

    ConfirmDialogTask(LicenseResponseHandler launcher, boolean isRemove) {
        this.launcher = launcher;
        this.isRemove = isRemove;
    }

    @Override
    public void run() {
        boolean isRemove = this.isRemove;
        new AlertDialog.Builder(launcher.launcher).setTitle(2131427337).setCancelable(false).setMessage(
                isRemove ? 2131427339 : 2131427338).setPositiveButton(isRemove ? 2131427341 : 2131427340,
                new DeleteConfirmListener(this, isRemove)).setNegativeButton(2131427342,
                        new CancelListener(this)).create().show();
    }
}
