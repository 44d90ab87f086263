/*
 * Collects the attributes of one favorite item, given as name/value pairs, into public string
 * fields for a LauncherProvider. Values are kept as raw strings, and no parsing or validation
 * happens here.
 */
package com.caldalin.pro.ilauncher;

import android.util.Log;

class FavoriteItemInfo {
    final LauncherProvider provider;
    public String container;
    public String screen;
    public String cellX;
    public String cellY;
    public String spanX;
    public String spanY;
    public String title;
    public String icon;
    public String uri;
    public String packageName;
    public String className;

    FavoriteItemInfo(LauncherProvider provider) {
        this.provider = provider;
    }

    /**
     * Matches the attribute name exactly and case-sensitively; "x" and "y" fill cellX and cellY. A
     * repeated name overwrites the earlier value, and a null name throws NullPointerException at
     * the first equals call.
     */
    public void setAttribute(String name, String value) {
        if (name.equals("container")) {
            container = value;
        } else if (name.equals("title")) {
            title = value;
        } else if (name.equals("icon")) {
            icon = value;
        } else if (name.equals("packageName")) {
            packageName = value;
        } else if (name.equals("className")) {
            className = value;
        } else if (name.equals("uri")) {
            uri = value;
        } else if (name.equals("screen")) {
            screen = value;
        } else if (name.equals("x")) {
            cellX = value;
        } else if (name.equals("y")) {
            cellY = value;
        } else if (name.equals("spanX")) {
            spanX = value;
        } else if (name.equals("spanY")) {
            spanY = value;
        } else {
            // Unknown names are only logged as a warning and then dropped, so a misspelled
            // attribute leaves its field null.
            Log.w("Launcher.LauncherProvider", "unsupported attr " + name + ":" + value);

        }

    }
}
