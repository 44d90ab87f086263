package com.caldalin.pro.ilauncher;

import java.util.ArrayList;

/**
 * Binds the loaded favourites and apps; MainThreadQueue runs it once the main thread is idle.
 */
class DelayedTask implements Runnable {
    final LauncherCallbacks callbacks;
    final ArrayList<PlacedItemInfo> favorites;
    final ArrayList<AppInfo> otherApps;

    DelayedTask(LauncherCallbacks callbacks, ArrayList<PlacedItemInfo> favorites, ArrayList<AppInfo> otherApps) {
        this.callbacks = callbacks;
        this.favorites = favorites;
        this.otherApps = otherApps;
    }

    public void run() {
        callbacks.bindItems(favorites, otherApps);
    }
}
