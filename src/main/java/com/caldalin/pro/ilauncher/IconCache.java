/*
 * Builds each app's icon bitmap once and hands out the same bitmap afterwards, keyed by component.
 * getIcon resolves the intent's activity, prefers the theme's drawing for that class, and falls
 * back to the app icon drawn on a background. remove drops an entry so the next request builds it
 * again.
 */
package com.caldalin.pro.ilauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * App icons drawn once through the theme and kept per component.
 */
class IconCache {
    private final Context context;
    private final HashMap<ComponentName, Bitmap> cache = new HashMap<ComponentName, Bitmap>();

    IconCache(Context context) {
        this.context = context;
    }

    /**
     * The theme's own icon for the activity when it has one, else the app's icon on a background.
     */
    Bitmap getIcon(Intent intent) {
        ComponentName component = intent.getComponent();
        // Every read and write of the map holds its lock, so a lookup cannot overlap a build or a
        // removal.
        synchronized (cache) {
            Bitmap bitmap = cache.get(component);
            if (bitmap == null) {
                PackageManager pm = context.getPackageManager();
                ResolveInfo info = pm.resolveActivity(intent, 0);
                // An intent that resolves to no activity gets the platform's default activity
                // icon.
                Drawable drawable = info != null ? info.loadIcon(pm) : pm.getDefaultActivityIcon();
                String className = component == null ? null : component.getClassName();
                if (className != null) {
                    // A null result from the theme step falls through to the plain drawing below.
                    bitmap = Utilities.createThemeIcon(context, className, drawable);
                }
                if (bitmap == null) {
                    bitmap = Utilities.createDrawableIcon(drawable, context, className);
                }
                // The bitmap is stored even under a null component, which HashMap allows, so later
                // calls with that intent share it.
                cache.put(component, bitmap);
            }
            return bitmap;
        }
    }

    /**
     * Called when an app changes, so its icon is drawn again on the next request.
     */
    void remove(ComponentName component) {
        synchronized (cache) {
            cache.remove(component);
        }
    }
}
