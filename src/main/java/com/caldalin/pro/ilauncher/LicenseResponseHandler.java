/*
 * Turns license check callbacks into dialogs posted on the launcher's handler: a denial posts a
 * confirm dialog task, and error codes 1 or 2 post a count dialog task.
 */
package com.caldalin.pro.ilauncher;

import android.util.Log;

import com.caldalin.pro.ilauncher.license.LicenseCallback;

public class LicenseResponseHandler extends LicenseCallback
  {
    final Launcher launcher;
    
    public LicenseResponseHandler(final Launcher launcher2) {
        this.launcher = launcher2;
    }
    
    void showLicenseResult(final boolean b) {
        this.launcher.mHandler.post((Runnable)new ConfirmDialogTask(this,b));
    }
    
    @Override
    public void dontAllow(final int n) {
        Log.e("Launcher", "LicenseResponse dontAllow, reason : " + n);
        // Nothing is shown once the launcher is finishing, since it may be closing.
        if (this.launcher.isFinishing()) {
            return;
        }
        boolean b = false;
        // Only reason 291 passes true to the confirm dialog; any other reason passes false.
        if (n == 291) {
            b = true;
        }
        this.showLicenseResult(b);
    }
    
    @Override
    public void onError(final int n) {
        if (this.launcher.isFinishing()) {
            return;
        }
        // Any other error code is ignored and shows nothing.
        if (n == 1 || n == 2) {
            this.postLicenseError(n);
        }
    }
    
    void postLicenseError(final int n) {
        this.launcher.mHandler.post((Runnable)new CountDialogTask(this,n));
    }
}
