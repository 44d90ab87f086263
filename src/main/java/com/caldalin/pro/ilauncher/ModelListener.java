package com.caldalin.pro.ilauncher;

/**
 * Listener for package changes and updates to the app list.
 */
public abstract interface ModelListener {
    public abstract void onPackagesChanged();

    public abstract void onAppsUpdated();
}
