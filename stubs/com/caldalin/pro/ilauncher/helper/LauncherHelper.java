package com.caldalin.pro.ilauncher.helper;

import android.app.Activity;

/**
 * Plain stand-in for the ad service. It shows no ad: a load reports that none is available.
 */
public class LauncherHelper {
    public interface Listener {
        void onAdResult(boolean loaded);
    }

    private Listener listener;

    public LauncherHelper(Activity activity) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onAdResult(false);
        }
    }

    public void onDestroy() {
        listener = null;
    }
}
