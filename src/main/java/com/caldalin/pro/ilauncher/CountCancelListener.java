package com.caldalin.pro.ilauncher;

import android.content.DialogInterface;

/**
 * Closes the licence error dialog.
 */
class CountCancelListener implements DialogInterface.OnClickListener {
    final CountDialogTask task;

    CountCancelListener(CountDialogTask task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
