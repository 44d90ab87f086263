/*
 * Runs when the licence dialog's positive button is pressed, reaching the Launcher through the
 * task's launcher holder.
 */
package com.caldalin.pro.ilauncher;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the licence dialog: checks again after reason 291, otherwise opens the app's
 * store page.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ConfirmDialogTask task;
    /**
     * Chosen when the dialog is built; true runs the licence check again instead of opening the
     * store.
     */
    final boolean isRemove;

    DeleteConfirmListener(ConfirmDialogTask task, boolean isRemove) {
        this.task = task;
        this.isRemove = isRemove;
    }

    public void onClick(DialogInterface dialog, int which) {
        Launcher launcher = task.launcher.launcher;
        if (isRemove) {
            launcher.checkLicense();
            // Returning here keeps the launcher open while the new check runs.
            return;
        }
        try {
            launcher.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + launcher.getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
        // Reached whether or not a store app could open the page.
        launcher.finish();
    }
}
