package com.caldalin.pro.ilauncher;

import android.content.DialogInterface;

/**
 * Negative button of the licence error dialog: quits the launcher, as the licence dialog's does.
 */
class CountCancelListener implements DialogInterface.OnClickListener {
    final CountDialogTask task;

    CountCancelListener(CountDialogTask task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int which) {
        task.launcher.launcher.finish();
    }
}
