/*
 * Folder item that sets itemType to 2 and keeps its child items in an untyped list.
 */
package com.caldalin.pro.ilauncher;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * Represents a folder item.
 */
class UserFolderInfo extends BaseItemInfo {

    UserFolderInfo() {
        itemType = 2;
    }

    ArrayList contents = new ArrayList();

    @Override
    void writeToValues(ContentValues values) {
        super.writeToValues(values);
        // title must be non-null here, or toString throws.
        values.put("title", title.toString());
    }

    public void add(ItemInfo item) {
        contents.add(item);
    }

    public void remove(ItemInfo item) {
        contents.remove(item);
    }

}
