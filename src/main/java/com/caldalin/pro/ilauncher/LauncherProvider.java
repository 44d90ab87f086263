/*
 * Serves the favourites and theme_icons tables of launcher.db through content URIs of the form
 * table or table/id, mapping query, insert, update and delete onto SQLite. A second path segment
 * narrows the call to that row by adding an _id condition to the caller's selection and its
 * argument. Writes notify observers only when the URI carries notify=true. When the database is
 * first created, DatabaseHelper makes both tables and fills favourites from the default workspace
 * resource, one addFavorite call per favorite tag.
 */
package com.caldalin.pro.ilauncher;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

/**
 * The launcher's settings database: the favourites table (what stands where) and the theme_icons
 * table (the background colour kept per app). On first run the favourites come from
 * res/xml/default_workspace.xml.
 */
public class LauncherProvider extends ContentProvider {
    private static final String TAG = "Launcher.LauncherProvider";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext(), this);
        return true;
    }

    /**
     * The table the URI names, with a row id as a parameter when it names one row.
     */
    private static String table(Uri uri) {
        // The first path segment names the table, and any name other than the two known ones
        // throws before any SQL runs.
        String table = uri.getPathSegments().get(0);
        if (!table.equals("favorites") && !table.equals("theme_icons")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        // For favorites/7 with selection "screen=?" this gives "(screen=?) AND _id=?"; the
        // parentheses keep an OR in the caller's selection from escaping the row condition.
        return selection == null ? "_id=?" : "(" + selection + ") AND _id=?";
    }

    private static String[] whereArgs(Uri uri, String[] args) {
        if (uri.getPathSegments().size() < 2) {
            return args;
        }
        // The row id goes last, so it binds to the trailing _id=? that where adds; args {"2"} on
        // favorites/7 become {"2", "7"}.
        int n = args == null ? 0 : args.length;
        String[] all = new String[n + 1];
        if (n > 0) {
            System.arraycopy(args, 0, all, 0, n);
        }
        all[n] = uri.getPathSegments().get(1);
        return all;
    }

    private void notifyChange(Uri uri) {
        // Notification is opt-in per URI, so a write without notify=true wakes no observers.
        if ("true".equals(uri.getQueryParameter("notify"))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI, including one that names a row, reports the directory type.
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        notifyChange(uri);
        // SQLite gives -1 for a failed insert, which is returned as null; otherwise the new row's
        // URI is built with the notify query removed.
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
        notifyChange(uri);
        return count;
    }

    /**
     * Writes one favourite of the default workspace into the new table.
     */
    void addFavorite(SQLiteDatabase db, FavoriteItemInfo item) {
        // The stored intent is the same kind the launcher uses to start an app: MAIN with the
        // LAUNCHER category, an explicit component, and flags for a new task.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(item.packageName, item.className))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ContentValues values = new ContentValues();
        values.put(FavoritesColumns.TITLE, item.title);
        values.put(FavoritesColumns.INTENT, ItemInfo.toUri(intent));
        // The XML attributes arrive as strings; a missing or non-numeric one throws
        // NumberFormatException, which onCreate's catch turns into a logged warning that ends the
        // import.
        values.put(FavoritesColumns.CONTAINER, Long.parseLong(item.container));
        values.put(FavoritesColumns.SCREEN, Integer.parseInt(item.screen));
        values.put(FavoritesColumns.CELLX, Integer.parseInt(item.cellX));
        values.put(FavoritesColumns.CELLY, Integer.parseInt(item.cellY));
        // Type 0 marks an app item, as opposed to 2, which the model reads as a folder.
        values.put(FavoritesColumns.ITEM_TYPE, 0);
        db.insert("favorites", null, values);
    }

    static class DatabaseHelper extends SQLiteOpenHelper {
        final Context context;
        final LauncherProvider provider;

        DatabaseHelper(Context context, LauncherProvider provider) {
            // Version 1; with onUpgrade empty, a higher number would leave the existing tables as
            // they are.
            super(context, "launcher.db", null, 1);
            this.context = context;
            this.provider = provider;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Both tables must exist before the default favourites are inserted below.
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
                    + " screen INTEGER, cellX INTEGER, cellY INTEGER, itemType INTEGER, icon BLOB)");
            db.execSQL("CREATE TABLE theme_icons (_id INTEGER PRIMARY KEY, name TEXT, color INTEGER)");
            XmlResourceParser parser = context.getResources().getXml(R.xml.default_workspace);
            try {
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    // Only favorite start tags make rows, with every attribute passed to
                    // setAttribute by name; all other tags are passed over.
                    if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("favorite")) {
                        FavoriteItemInfo item = new FavoriteItemInfo(provider);
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            item.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        provider.addFavorite(db, item);
                    }
                }
            } catch (Exception e) {
                // The failure is logged and not rethrown, so the database is still created,
                // holding the favourites read before it.
                Log.w(TAG, "Got exception parsing favorites.", e);
            } finally {
                parser.close();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
