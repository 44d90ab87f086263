package com.caldalin.pro.ilauncher;

import android.content.ContentValues;

/**
 * An item that is not an app, such as a folder.
 */
class BaseItemInfo extends PlacedItemInfo {
    int itemType;
    CharSequence title;

    @Override
    void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put(FavoritesColumns.ITEM_TYPE, itemType);
    }
}
