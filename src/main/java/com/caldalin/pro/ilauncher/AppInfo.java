/*
 * Holds one launchable activity: its component, a launch intent built from it and a title loaded
 * from the PackageManager, which AllAppsList may later replace.
 */
package com.caldalin.pro.ilauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * One launchable activity of an installed app.
 */
class AppInfo {
    final ComponentName componentName;
    final Intent intent;
    CharSequence title;

    AppInfo(PackageManager pm, ResolveInfo info) {
        componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        title = info.loadLabel(pm);
    }

    ItemInfo toItemInfo() {
        ItemInfo info = new ItemInfo();
        info.title = title;
        // The ItemInfo gets its own copy, so changes to its intent leave this app's intent
        // untouched.
        info.intent = new Intent(intent);
        info.packageName = componentName.getPackageName();
        return info;
    }

    @Override
    public String toString() {
        // A null title prints as "null" rather than throwing.
        return String.valueOf(title);
    }
}
