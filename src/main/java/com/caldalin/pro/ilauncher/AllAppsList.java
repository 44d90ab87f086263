/*
 * Keeps one list of every launchable activity plus three change lists that grow with each package
 * event. addPackage, removePackage and updatePackage all query the PackageManager through
 * findActivities and move AppInfo entries between data and the change lists. Nothing here empties
 * added, removed or modified, so they keep growing until a caller clears them.
 */
package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every launchable app, with the ones added, removed and modified since the lists were last
 * taken.
 */
class AllAppsList {
    /**
     * Every launchable activity currently known; the three lists below only collect entries moved
     * into or out of it.
     */
    ArrayList<AppInfo> data = new ArrayList<AppInfo>();
    ArrayList<AppInfo> added = new ArrayList<AppInfo>();
    ArrayList<AppInfo> removed = new ArrayList<AppInfo>();
    ArrayList<AppInfo> modified = new ArrayList<AppInfo>();

    /**
     * The launchable activities of one package, or of all when packageName is null.
     */
    static List<ResolveInfo> findActivities(Context context, String packageName) {
        // A null packageName leaves the intent unrestricted, so every launcher activity on the
        // device matches.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    void addPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : findActivities(context, packageName)) {
            AppInfo app = new AppInfo(pm, info);
            data.add(app);
            added.add(app);
        }
    }

    void removePackage(String packageName) {
        // Walking backwards lets data.remove(i) shift later entries without skipping the next one.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).componentName.getPackageName().equals(packageName)) {
                removed.add(data.remove(i));
            }
        }
    }

    /**
     * Activities that went are removed, the ones still there are modified, new ones are added.
     */
    void updatePackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> found = findActivities(context, packageName);
        // Runs backwards for the same reason as removePackage, since unmatched entries are removed
        // in place.
        for (int i = data.size() - 1; i >= 0; i--) {
            AppInfo app = data.get(i);
            if (!app.componentName.getPackageName().equals(packageName)) {
                continue;
            }
            // Matches by activity class name only; the package is already known to be equal.
            ResolveInfo match = null;
            for (ResolveInfo info : found) {
                if (info.activityInfo.name.equals(app.componentName.getClassName())) {
                    match = info;
                }
            }
            if (match == null) {
                removed.add(data.remove(i));
            } else {
                // Taking the match out of found leaves only activities that data does not yet
                // hold, which the final loop then adds.
                found.remove(match);
                app.title = match.loadLabel(pm);
                modified.add(app);
            }
        }
        // Example: data holds A and B of the package and found holds B and C, so A is removed, B
        // is modified and C is added.
        for (ResolveInfo info : found) {
            AppInfo app = new AppInfo(pm, info);
            data.add(app);
            added.add(app);
        }
    }
}
