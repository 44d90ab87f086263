package com.caldalin.pro.ilauncher.update;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Small working replacement for the update service. The newest version code comes from a local
 * setting, the system property "ilauncher.update.latest" (none set: no update known); it is
 * compared with the installed versionCode and the listener hears of a newer one.
 */
public class LauncherHelper {
    public interface UpdateListener {
        void onUpdateFound(int versionCode);
    }

    private final Activity activity;
    private UpdateListener listener;

    public LauncherHelper(Activity activity) {
        this.activity = activity;
    }

    public void setUpdateResultListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void checkForUpdates() {
        int latest = Integer.getInteger("ilauncher.update.latest", -1);
        try {
            int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (latest > installed && listener != null) {
                listener.onUpdateFound(latest);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public void onDestroy() {
        listener = null;
    }
}
