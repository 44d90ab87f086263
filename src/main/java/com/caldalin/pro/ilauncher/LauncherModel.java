/*
 * Loads the home screen's content on one shared worker thread and posts the result to the attached
 * Launcher through the main-thread queue. As a broadcast receiver it also turns package broadcasts
 * into tasks on that same thread. The Launcher attaches through initialize, after which
 * startLoader queues run: run rebuilds the app list under lock, reads the favourites table, and
 * splits the installed apps into those some favourite shows and the rest. lock guards allAppsList
 * and callbacks, which other threads such as the search page also read. Loading and package tasks
 * share one Looper, so they run one at a time in the order they were posted.
 */
package com.caldalin.pro.ilauncher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Loads the favourites and the launchable apps on a worker thread and hands them to the Launcher;
 * as the receiver of package broadcasts, it keeps the app list up to date.
 */
class LauncherModel extends BroadcastReceiver implements Runnable {
    /**
     * One thread does all model work; the static block starts it before the Handler below asks for
     * its Looper, which a thread that has not started cannot give.
     */
    static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    static {
        sWorkerThread.start();
    }
    static final Handler sWorker = new Handler(sWorkerThread.getLooper());

    final Object lock = new Object();
    final LauncherApplication app;
    AllAppsList allAppsList = new AllAppsList();
    final IconCache iconCache;
    /**
     * Held weakly so the model, which lives as long as the application, does not keep a finished
     * Launcher alive; it is null until initialize runs.
     */
    WeakReference<LauncherCallbacks> callbacks;
    final MainThreadQueue handler = new MainThreadQueue();

    LauncherModel(LauncherApplication app, IconCache iconCache) {
        this.app = app;
        this.iconCache = iconCache;
    }

    void initialize(LauncherCallbacks callbacks) {
        synchronized (lock) {
            this.callbacks = new WeakReference<LauncherCallbacks>(callbacks);
        }
    }

    void startLoader() {
        sWorker.post(this);
    }

    /**
     * The loader: favourites whose app is installed, then the apps that no favourite shows.
     */
    public void run() {
        ArrayList<AppInfo> apps;
        LauncherCallbacks target;
        synchronized (lock) {
            // A new list replaces the old one only inside the lock, so readers holding the lock
            // see a whole list, never one half filled.
            allAppsList = new AllAppsList();
            allAppsList.addPackage(app, null);
            // The load reports its apps through bindItems, so whatever addPackage recorded as
            // added is dropped.
            allAppsList.added.clear();
            // Run works on this copy from here on, so the lock is not held through the database
            // read.
            apps = new ArrayList<AppInfo>(allAppsList.data);
            target = callbacks == null ? null : callbacks.get();
        }
        // Keyed by component, so loadFavorites can match each favourite's intent to an installed
        // app.
        HashMap<ComponentName, AppInfo> installed = new HashMap<ComponentName, AppInfo>();
        for (AppInfo info : apps) {
            installed.put(info.componentName, info);
        }
        ArrayList<PlacedItemInfo> favorites = loadFavorites(installed);
        HashSet<ComponentName> shown = new HashSet<ComponentName>();
        for (PlacedItemInfo item : favorites) {
            // Top-level favourites are single items or folders, and a folder's components come
            // from its contents; for example, with Camera in the dock and Mail in a folder, both
            // land in shown and neither is among others.
            if (item instanceof ItemInfo) {
                shown.add(((ItemInfo) item).intent.getComponent());
            } else {
                for (Object inner : ((UserFolderInfo) item).contents) {
                    shown.add(((ItemInfo) inner).intent.getComponent());
                }
            }
        }
        ArrayList<AppInfo> others = new ArrayList<AppInfo>();
        for (AppInfo info : apps) {
            if (!shown.contains(info.componentName)) {
                others.add(info);
            }
        }
        // The Launcher may have gone away during the load, and then the result is dropped.
        if (target != null) {
            handler.post(new DelayedTask(target, favorites, others));
        }
    }

    /**
     * Reads every row of the favourites table, then makes a second pass that moves each item with
     * a folder id as container into that folder; only desktop and dock items come back at top
     * level.
     */
    private ArrayList<PlacedItemInfo> loadFavorites(HashMap<ComponentName, AppInfo> installed) {
        ArrayList<PlacedItemInfo> all = new ArrayList<PlacedItemInfo>();
        HashMap<Long, UserFolderInfo> folders = new HashMap<Long, UserFolderInfo>();
        Cursor c = app.getContentResolver().query(FavoritesContract.CONTENT_URI, null, null, null, null);
        try {
            while (c.moveToNext()) {
                PlacedItemInfo item;
                String title = c.getString(c.getColumnIndexOrThrow(FavoritesColumns.TITLE));
                // Item type 2 marks a folder; any other value is read as an app item with an
                // intent.
                if (c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.ITEM_TYPE)) == 2) {
                    UserFolderInfo folder = new UserFolderInfo();
                    folder.title = title;
                    item = folder;
                } else {
                    ItemInfo info = new ItemInfo();
                    try {
                        info.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow(FavoritesColumns.INTENT)), 0);
                    } catch (URISyntaxException e) {
                        // A row whose intent text does not parse is dropped.
                        continue;
                    }
                    AppInfo app = installed.get(info.intent.getComponent());
                    // Entries whose app is not installed are skipped.
                    if (app == null) {
                        continue;
                    }
                    info.packageName = app.componentName.getPackageName();
                    // A stored title wins; a null one falls back to the app's label.
                    info.title = title != null ? title : app.title;
                    byte[] icon = c.getBlob(c.getColumnIndexOrThrow(FavoritesColumns.ICON));
                    if (icon != null) {
                        // A stored icon blob replaces the app's icon and marks the item as having
                        // a custom one.
                        info.setIcon(BitmapFactory.decodeByteArray(icon, 0, icon.length));
                        info.customIcon = true;
                    }
                    item = info;
                }
                item.id = c.getLong(c.getColumnIndexOrThrow(FavoritesColumns.ID));
                item.container = c.getLong(c.getColumnIndexOrThrow(FavoritesColumns.CONTAINER));
                item.screen = c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.SCREEN));
                item.cellX = c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.CELLX));
                item.cellY = c.getInt(c.getColumnIndexOrThrow(FavoritesColumns.CELLY));
                if (item instanceof UserFolderInfo) {
                    // Folders are indexed by id so that the second pass can find them, whatever
                    // order the rows came in.
                    folders.put(item.id, (UserFolderInfo) item);
                }
                all.add(item);
            }
        } finally {
            c.close();
        }
        ArrayList<PlacedItemInfo> top = new ArrayList<PlacedItemInfo>();
        for (PlacedItemInfo item : all) {
            // Negative containers are the desktop and dock; others are folder ids. An item whose
            // container matches no folder row goes nowhere: for example, a row with container 5
            // joins folder 5, or is left out of the result if no folder has id 5.
            if (item.container >= 0) {
                UserFolderInfo folder = folders.get(item.container);
                if (folder != null) {
                    folder.add((ItemInfo) item);
                }
            } else {
                top.add(item);
            }
        }
        return top;
    }

    /**
     * PACKAGE_ADDED is op 1 (2 when it replaces an installed version), PACKAGE_CHANGED op 2 and
     * PACKAGE_REMOVED op 3 (nothing while it is being replaced).
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A package update sends REMOVED and then ADDED, both with EXTRA_REPLACING set; the
        // removal is ignored and the add becomes a change, so the app's icons stay in place.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        int op = 0;
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            op = replacing ? 2 : 1;
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            op = 2;
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
            op = 3;
        }
        // The data is package:<name>; its scheme-specific part is the bare package name, which is
        // passed to the task on the worker thread.
        if (op != 0 && intent.getData() != null) {
            Log.d("Launcher.Model", action + " " + intent.getData());
            sWorker.post(new PackageChangeTask(this, op, new String[]{intent.getData().getSchemeSpecificPart()}));
        }
    }
}
