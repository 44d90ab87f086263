package com.caldalin.thememanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * Small working replacement for the maker's theme library. It reads named drawables from the
 * active theme package, the one that the "theme" preference of launcher.sharedpreferences names
 * (the launcher itself when none is set). A name that the theme lacks gives null.
 */
public class ThemeManager {
    private final Context context;
    private final String themePackage;

    private ThemeManager(Context context) {
        this.context = context;
        themePackage = context.getSharedPreferences("launcher.sharedpreferences", 0)
                .getString("theme", context.getPackageName());
    }

    public static ThemeManager getInstance(Context context, String theme) {
        return new ThemeManager(context);
    }

    private Resources themeResources() throws PackageManager.NameNotFoundException {
        return context.createPackageContext(themePackage, 0).getResources();
    }

    private int find(Resources res, String name) {
        return res.getIdentifier(name, "drawable", themePackage);
    }

    public Drawable getDrawable(String group, String name) {
        try {
            Resources res = themeResources();
            int id = find(res, name);
            return id == 0 ? null : res.getDrawable(id);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public Bitmap getBitmap(String group, String name) {
        try {
            Resources res = themeResources();
            int id = find(res, name);
            return id == 0 ? null : BitmapFactory.decodeResource(res, id);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
