package com.caldalin.pro.ilauncher;

import android.content.ContentValues;

/**
 * Where an item stands: its row id, container (desktop -100, dock -101 or a folder's id), screen
 * and cell.
 */
class PlacedItemInfo {
    long id = -1;
    long container = FavoritesColumns.CONTAINER_DESKTOP;
    int screen = -1;
    int cellX;
    int cellY;

    void writeToValues(ContentValues values) {
        values.put(FavoritesColumns.CONTAINER, container);
        values.put(FavoritesColumns.SCREEN, screen);
        values.put(FavoritesColumns.CELLX, cellX);
        values.put(FavoritesColumns.CELLY, cellY);
    }
}
