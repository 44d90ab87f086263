package com.caldalin.pro.ilauncher;

import java.util.ArrayList;

/**
 * What the model tells the Launcher, always on the main thread.
 */
interface LauncherCallbacks {
    /**
     * The favourites (desktop and dock items, folders holding their items), then every other app.
     */
    void bindItems(ArrayList<PlacedItemInfo> favorites, ArrayList<AppInfo> otherApps);

    void bindAppsAdded(ArrayList<AppInfo> apps);

    void bindAppsUpdated(ArrayList<AppInfo> apps);

    void bindAppsRemoved(ArrayList<AppInfo> apps);
}
