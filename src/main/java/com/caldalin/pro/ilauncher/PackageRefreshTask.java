/*
 * Given one page's CellLayout and a set of package names, removes every icon from those packages
 * from the page and from the folders on it, and deletes each one's row from the favourites table.
 * Stand-alone icons are removed as views. Items inside folders are taken out of the folder's
 * model, and the folder's icon is then redrawn.
 */
package com.caldalin.pro.ilauncher;

import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Takes the icons of removed packages off one page, out of its folders and out of the table.
 */
class PackageRefreshTask implements Runnable {
    final Workspace workspace;
    final CellLayout layout;
    final HashSet<String> packageNames;
    final ArrayList apps;
    final PackageManager packageManager;
    final AppWidgetManager widgetManager;

    PackageRefreshTask(Workspace workspace, CellLayout layout, HashSet<String> packageNames, ArrayList apps,
            PackageManager packageManager, AppWidgetManager widgetManager) {
        this.workspace = workspace;
        this.layout = layout;
        this.packageNames = packageNames;
        this.apps = apps;
        this.packageManager = packageManager;
        this.widgetManager = widgetManager;
    }

    public void run() {
        ContentResolver resolver = workspace.getContext().getContentResolver();
        // The walk goes backwards so that removing a child does not shift the indices still to be
        // visited.
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof ItemInfo && packageNames.contains(((ItemInfo) tag).packageName)) {
                layout.removeView(child);
                resolver.delete(FavoritesContract.getContentUri(((ItemInfo) tag).id, false), null, null);
            } else if (tag instanceof UserFolderInfo) {
                UserFolderInfo folder = (UserFolderInfo) tag;
                // The loop runs over a copy, so removals from the folder cannot disturb it.
                for (Object item : new ArrayList(folder.contents)) {
                    if (packageNames.contains(((ItemInfo) item).packageName)) {
                        folder.remove((ItemInfo) item);
                        resolver.delete(FavoritesContract.getContentUri(((ItemInfo) item).id, false), null, null);
                    }
                }
                ((FolderIcon) ((AppIcon) child).getIcon()).updateIcon();
            }
        }
    }
}
