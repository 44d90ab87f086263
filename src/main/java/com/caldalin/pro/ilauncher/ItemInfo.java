package com.caldalin.pro.ilauncher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * An app's icon on the home screen, in the dock or in a folder.
 */
class ItemInfo extends PlacedItemInfo {
    CharSequence title;
    Intent intent;
    String packageName;
    int itemType = 0;
    boolean isNewItem;
    /**
     * True when the user picked the icon; such an icon is stored with the row.
     */
    boolean customIcon;
    private Bitmap icon;

    String getTitle() {
        return title == null ? null : title.toString();
    }

    Bitmap loadIcon(IconCache iconCache) {
        if (icon == null) {
            icon = iconCache.getIcon(intent);
        }
        return icon;
    }

    Bitmap getIcon(IconCache iconCache) {
        return loadIcon(iconCache);
    }

    void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * The intent's URI with the component written out in full, "pkg/pkg.Class".
     */
    static String toUri(Intent intent) {
        ComponentName component = intent.getComponent();
        String uri = intent.toUri(0);
        return component == null ? uri : uri.replace(component.flattenToShortString(), component.flattenToString());
    }

    @Override
    void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put(FavoritesColumns.ITEM_TYPE, itemType);
        values.put(FavoritesColumns.TITLE, getTitle());
        values.put(FavoritesColumns.INTENT, toUri(intent));
        if (customIcon && icon != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put(FavoritesColumns.ICON, out.toByteArray());
        }
    }
}
