package com.caldalin.pro.ilauncher;

import android.content.DialogInterface;

/**
 * Negative button of the licence dialog: quits the launcher.
 */
class CancelListener implements DialogInterface.OnClickListener {
    final ConfirmDialogTask task;

    CancelListener(ConfirmDialogTask task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int which) {
        task.launcher.launcher.finish();
    }
}
