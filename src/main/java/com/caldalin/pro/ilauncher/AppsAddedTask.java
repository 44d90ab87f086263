package com.caldalin.pro.ilauncher;

import java.util.ArrayList;

/**
 * Hands the apps that PackageChangeTask found added to the Launcher, if it is still the model's.
 */
class AppsAddedTask implements Runnable {
    final PackageChangeTask task;
    final LauncherCallbacks callbacks;
    final ArrayList<AppInfo> apps;

    AppsAddedTask(PackageChangeTask task, LauncherCallbacks callbacks, ArrayList<AppInfo> apps) {
        this.task = task;
        this.callbacks = callbacks;
        this.apps = apps;
    }

    public void run() {
        if (task.model.callbacks.get() == callbacks) {
            callbacks.bindAppsAdded(apps);
        }
    }
}
