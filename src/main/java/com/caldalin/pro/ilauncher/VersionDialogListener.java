/*
 * Dismisses the dialog on a click of any button it is attached to.
 */
package com.caldalin.pro.ilauncher;

import android.content.DialogInterface;

/**
 * Closes the version dialog.
 */
class VersionDialogListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
