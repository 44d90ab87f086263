/*
 * Column names of the favourites table, and the container values that mark an item as placed on
 * the pages or in the dock.
 */
package com.caldalin.pro.ilauncher;

/**
 * Columns of the favourites table.
 */
interface FavoritesColumns {
    String ID = "_id";
    String TITLE = "title";
    String INTENT = "intent";
    String CONTAINER = "container";
    String SCREEN = "screen";
    String CELLX = "cellX";
    String CELLY = "cellY";
    String ITEM_TYPE = "itemType";
    String ICON = "icon";
    /**
     * Written into container by Launcher.saveItems and read by bindItems to choose between the
     * pages and the dock.
     */
    int CONTAINER_DESKTOP = -100;
    int CONTAINER_DOCK = -101;
}
