package com.caldalin.pro.ilauncher;

import android.net.Uri;

/**
 * The table of background colours kept per app: columns name and color.
 */
final class ThemeIconsTable {
    static final Uri CONTENT_URI = Uri.parse("content://com.caldalin.pro.ilauncher.settings/theme_icons");
}
