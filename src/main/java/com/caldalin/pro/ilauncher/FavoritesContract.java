/*
 * Content URIs for the favorites table, with the notify query parameter set to true or false.
 * getContentUri puts a row id before that parameter, so id 7 with pNotify false gives a path
 * ending /favorites/7?notify=false.
 */
package com.caldalin.pro.ilauncher;

import android.net.Uri;

final class FavoritesContract implements FavoritesColumns {
    static final Uri CONTENT_URI = Uri.parse("content://com.caldalin.pro.ilauncher.settings/favorites?notify=true");
    static final Uri NO_NOTIFY_URI = Uri.parse("content://com.caldalin.pro.ilauncher.settings/favorites?notify=false");

    static Uri getContentUri(long pId, boolean pNotify) {
        return Uri.parse("content://com.caldalin.pro.ilauncher.settings/favorites/" + pId + "?notify=" + pNotify);
    }
}
