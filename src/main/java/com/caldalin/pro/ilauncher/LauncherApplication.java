/*
 * Builds the icon cache and the model when the process starts, then registers the model for
 * package added, removed and changed broadcasts, so it hears of installs before any Launcher
 * attaches. A Launcher hands itself over through setLauncher, which keeps it only weakly and makes
 * it the model's callbacks target. refreshIcons then rebinds the model's current app list to that
 * Launcher, if it is still alive.
 */
package com.caldalin.pro.ilauncher;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Owns the icon cache and the model, which hears of package changes from here on.
 */
public class LauncherApplication extends Application {
    private IconCache iconCache;
    LauncherModel model;
    private WeakReference<Launcher> launcher;

    @Override
    public void onCreate() {
        super.onCreate();
        iconCache = new IconCache(this);
        model = new LauncherModel(this, iconCache);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry package:<name> data, and a filter with no data scheme would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(model, filter, RECEIVER_EXPORTED);
    }

    IconCache getIconCache() {
        return iconCache;
    }

    Launcher getLauncher() {
        return launcher == null ? null : launcher.get();
    }

    LauncherModel setLauncher(Launcher launcher) {
        this.launcher = new WeakReference<Launcher>(launcher);
        model.initialize(launcher);
        return model;
    }

    /**
     * Draws every icon again, as after the icon-mask setting changed.
     */
    void refreshIcons() {
        Launcher launcher = getLauncher();
        if (launcher != null) {
            // A copy is handed over, so the Launcher holds a list apart from the model's own.
            launcher.bindAppsUpdated(new ArrayList<AppInfo>(model.allAppsList.data));
        }
    }
}
