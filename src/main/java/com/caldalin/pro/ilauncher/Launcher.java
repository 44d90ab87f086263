/*
 * Runs the home screen. onCreate builds the views, gives the workspace and dock one DragController
 * as drop targets with the workspace as the edge scroller, then starts the model loader whose bind
 * callbacks create icon views and place them. A long press enters edit mode, and leaving it, or
 * pausing while in it, writes every position through saveItems. A tap opens an app or a folder; a
 * folder opens through a BitmapHolder overlay and animateFolderClose tears it down. Stored rows
 * are inserted or updated through saveItem.
 */
package com.caldalin.pro.ilauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.caldalin.easywallpaper.WallpaperGroup;
import com.caldalin.pro.ilauncher.license.LicenseChecker;

import java.util.ArrayList;

/**
 * The home screen: pages of app icons after the search page, the dock, folders and edit mode.
 */
public class Launcher extends Activity implements LauncherCallbacks, View.OnClickListener, View.OnLongClickListener {
    private static final int MENU_WALLPAPER = 1;
    private static final int MENU_SETTINGS = 2;
    /**
     * The screen the home workspace shows; 0 is the search page.
     */
    static int sMode;

    /**
     * Runs the DragController's edge-scroll posts on the main thread.
     */
    final Handler mHandler = new Handler();
    DragController dragController;
    private LauncherModel model;
    private IconCache iconCache;
    private DragLayer dragLayer;
    private Workspace workspace;
    private Dock dock;
    private boolean editing;
    /**
     * Stays true until bindItems has placed the loaded items.
     */
    private boolean workspaceLoading = true;
    private View configIcon;
    private BitmapHolder bitmapHolder;
    /**
     * Non-null exactly while a folder is open; it is cleared in animateFolderClose.
     */
    private UserFolder openFolder;

    static void setMode(int mode) {
        sMode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherApplication app = (LauncherApplication) getApplication();
        model = app.setLauncher(this);
        iconCache = app.getIconCache();
        setContentView(R.layout.launcher);
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (Workspace) findViewById(R.id.workspace);
        dock = (Dock) findViewById(R.id.dock);
        // The controller exists before any target is added; the workspace and dock are its first
        // targets, so views registered later, such as folder icons, take precedence in its search.
        dragController = new DragController(this);
        dragLayer.setDragController(dragController);
        for (Workspace w : new Workspace[]{workspace, dock}) {
            w.setOnLongClickListener(this);
            w.setLauncher(this);
            w.setDragController(dragController);
            dragController.addDropTarget(w);
        }
        dragController.setScroller(workspace);
        workspace.setScreenIndicator((ScreenIndicator) findViewById(R.id.indicator));
        checkLicense();
        Utilities.checkVersionUpdate(this);
        // Loading starts last, after every view the bind callbacks use is in place.
        model.startLoader();
    }

    /**
     * Moves made in edit mode are written before the Launcher can be recreated or ended.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (editing) {
            // Only edit mode moves icons without saving, so only then are positions written here.
            saveItems();
        }
    }

    void checkLicense() {
        new LicenseChecker(this).checkAccess(new LicenseResponseHandler(this));
    }

    /**
     * A restored screen gets its page before the items are bound.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Adds pages until the restored current screen index exists, e.g. a current screen of 3
        // with two pages adds two pages.
        while (workspace.getChildCount() <= workspace.getCurrentScreen()) {
            workspace.addScreens(1);
        }
    }

    Workspace getWorkspace() {
        return workspace;
    }

    DragLayer getDragLayer() {
        return dragLayer;
    }

    IconCache getIconCache() {
        return iconCache;
    }

    boolean isBusy() {
        return dragController.isDragging();
    }

    boolean isWorkspaceLoading() {
        return workspaceLoading;
    }

    /**
     * The height of the dock's row, which the workspace's pages leave free.
     */
    int getPreferredCellSize() {
        return getResources().getDimensionPixelSize(R.dimen.dock_height);
    }

    CellLayout inflateCellLayout(Workspace workspace) {
        return new CellLayout(this, null);
    }

    /**
     * An AppIcon holding the text view, tagged with its item.
     */
    private AppIcon createIcon(int layout, CellLayout parent, BubbleTextView text, Object tag) {
        // Inflating with the parent but not attaching it gives the icon that parent's layout
        // params; createFolderView passes null.
        AppIcon icon = (AppIcon) getLayoutInflater().inflate(layout, parent, false);
        text.setTextColor(Color.WHITE);
        text.setShadowLayer(2, 0, 1, Color.BLACK);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setSingleLine();
        text.setTextSize(12);
        icon.setIcon(text);
        icon.setTag(tag);
        icon.setLauncher(this);
        icon.setOnClickListener(this);
        return icon;
    }

    View createShortcutView(int layout, CellLayout parent, ItemInfo info) {
        BubbleTextView text = new BubbleTextView(this);
        text.setText(info.getTitle());
        text.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), info.getIcon(iconCache)), null, null);
        AppIcon icon = createIcon(layout, parent, text, info);
        icon.setTopLeftEnabled(true);
        return icon;
    }

    private AppIcon createFolderView(UserFolderInfo info) {
        FolderIcon text = new FolderIcon(this, info);
        text.updateIcon();
        AppIcon icon = createIcon(R.layout.icon, null, text, info);
        // Registered so an app dropped onto a folder's icon reaches FolderIcon instead of the page
        // beneath.
        dragController.addDropTarget(text);
        return icon;
    }

    AppIcon addFolder(int screen, int cellX, int cellY, CharSequence title) {
        UserFolderInfo info = new UserFolderInfo();
        info.title = title != null ? title : getString(R.string.folder_name);
        info.screen = screen;
        info.cellX = cellX;
        info.cellY = cellY;
        // Saved first so the folder gets its id before its view is built.
        saveItem(info);
        AppIcon icon = createFolderView(info);
        workspace.addInScreen(icon, screen, cellX, cellY, 1, 1, false);
        return icon;
    }

    /**
     * Inserts the item's row, or updates it when it has one.
     */
    void saveItem(PlacedItemInfo item) {
        ContentValues values = new ContentValues();
        item.writeToValues(values);
        // A negative id marks an item without a row: the insert's URI gives its new id, while any
        // other id updates the existing row.
        if (item.id < 0) {
            item.id = ContentUris.parseId(getContentResolver().insert(FavoritesContract.NO_NOTIFY_URI, values));
        } else {
            getContentResolver().update(FavoritesContract.getContentUri(item.id, false), values, null, null);
        }
    }

    /**
     * Writes where every icon of the pages and the dock stands, and each folder's items.
     */
    void saveItems() {
        for (Workspace w : new Workspace[]{workspace, dock}) {
            // The container column comes from which view holds the icon, so an icon moved between
            // the pages and the dock is stored under its new place.
            long container = w == dock ? FavoritesColumns.CONTAINER_DOCK : FavoritesColumns.CONTAINER_DESKTOP;
            for (int i = 0; i < w.getChildCount(); i++) {
                if (!(w.getChildAt(i) instanceof CellLayout)) {
                    continue;
                }
                CellLayout page = (CellLayout) w.getChildAt(i);
                for (int j = 0; j < page.getChildCount(); j++) {
                    View child = page.getChildAt(j);
                    if (!(child.getTag() instanceof PlacedItemInfo)) {
                        continue;
                    }
                    PlacedItemInfo item = (PlacedItemInfo) child.getTag();
                    CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
                    item.container = container;
                    // The screen stored is the child index, counted over all children including
                    // skipped ones; dock items are always placed on screen 0 when bound.
                    item.screen = i;
                    item.cellX = lp.cellX;
                    item.cellY = lp.cellY;
                    saveItem(item);
                    // Folder contents are saved after the folder itself, so a new folder already
                    // has its id when its items take it as their container.
                    if (item instanceof UserFolderInfo) {
                        for (Object inner : ((UserFolderInfo) item).contents) {
                            ((ItemInfo) inner).container = item.id;
                            saveItem((ItemInfo) inner);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ItemInfo) {
            try {
                // An activity that cannot be started leaves the tap without effect.
                startActivity(((ItemInfo) tag).intent);
            } catch (ActivityNotFoundException e) {
            }
        } else if (tag instanceof UserFolderInfo) {
            openFolder((AppIcon) v);
        } else {
            // A tap on a view with no item tag closes an open folder.
            closeFolder();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        enterEditMode();
        return true;
    }

    void enterEditMode() {
        // Repeated long presses do nothing once edit mode is on.
        if (!editing) {
            editing = true;
            workspace.enterEditMode();
            dock.enterEditMode();
            if (openFolder != null) {
                openFolder.content.enterEditMode();
            }
        }
    }

    /**
     * Leaving edit mode always saves all positions, even when nothing moved.
     */
    void exitEditMode() {
        editing = false;
        workspace.exitEditMode(true);
        dock.exitEditMode(false);
        if (openFolder != null) {
            openFolder.content.exitEditMode(false);
        }
        saveItems();
    }

    /**
     * Parts the screen under the folder's row and shows the folder in the gap.
     */
    void openFolder(AppIcon icon) {
        // A second folder cannot open while one is open or still closing.
        if (bitmapHolder != null) {
            return;
        }
        UserFolderInfo info = (UserFolderInfo) icon.getTag();
        UserFolder folder = UserFolder.inflate(this);
        folder.bind(this, info);
        bitmapHolder = new BitmapHolder(this, icon, 3 * getPreferredCellSize());
        // The folder is filled before it is placed on the page.
        for (Object item : info.contents) {
            folder.addItem((ItemInfo) item);
        }
        // The top padding moves the folder's content down to line up with the gap the holder opens
        // under the folder's row.
        folder.setPadding(0, bitmapHolder.gapTop + bitmapHolder.gapHeight - 3 * getPreferredCellSize(), 0, 0);
        folder.addInScreen(workspace.getCurrentScreen(), info.cellX, info.cellY);
        openFolder = folder;
        // Everything else on the page, the dock and the indicator are hidden while the folder is
        // open.
        setShownUnderFolder(false);
        if (editing) {
            folder.content.enterEditMode();
        }
        // The overlay goes onto the drag layer above the pages before the opening animation
        // starts.
        dragLayer.addView(bitmapHolder.overlay);
        bitmapHolder.open();
    }

    /**
     * Hides or shows what the open folder's pictures stand for: the page's other icons, the dock
     * and the indicator.
     */
    private void setShownUnderFolder(boolean shown) {
        // Reads openFolder, so it must run before openFolder is cleared.
        CellLayout page = (CellLayout) openFolder.getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) != openFolder) {
                page.getChildAt(i).setAlpha(shown ? 1 : 0);
            }
        }
        dock.setAlpha(shown ? 1 : 0);
        findViewById(R.id.indicator).setAlpha(shown ? 1 : 0);
    }

    void closeFolder() {
        // Closing starts only from mState 1; animateFolderClose sets it back to 0.
        if (bitmapHolder != null && bitmapHolder.mState == 1) {
            bitmapHolder.close();
        }
    }

    /**
     * The end of a folder's closing: the folder goes, its title is kept, an empty folder is removed.
     */
    void animateFolderClose(BitmapHolder holder) {
        dragLayer.removeView(holder.overlay);
        holder.mState = 0;
        bitmapHolder = null;
        // The hidden views come back before openFolder is nulled, because this call reads it.
        setShownUnderFolder(true);
        UserFolder folder = openFolder;
        openFolder = null;
        ((ViewGroup) folder.getParent()).removeView(folder);
        // The content stops taking drops once the folder is gone from the page.
        dragController.removeDropTarget(folder.content);
        UserFolderInfo info = folder.getInfo();
        FolderIcon folderIcon = (FolderIcon) holder.folderIcon.getIcon();
        // A folder left empty loses its icon, its drop target and its stored row; otherwise the
        // title typed into the holder's field is kept and the icon is redrawn.
        if (info.contents.isEmpty()) {
            ((ViewGroup) holder.folderIcon.getParent()).removeView(holder.folderIcon);
            dragController.removeDropTarget(folderIcon);
            getContentResolver().delete(FavoritesContract.getContentUri(info.id, false), null, null);
        } else {
            info.title = holder.inputField.getText().toString();
            folderIcon.updateIcon();
            saveItem(info);
        }
    }

    View getConfigIcon() {
        return configIcon;
    }

    void setConfigIcon(View icon) {
        configIcon = icon;
    }

    void startDeleteApp(ItemInfo info) {
        // The package name and title are handed to DeleteApp as extras.
        startActivity(new Intent(this, DeleteApp.class).putExtra("package_name", info.packageName)
                .putExtra("title", info.getTitle()));
    }

    /**
     * Shows and saves a new title, and a new picture when one is given.
     */
    void updateIconTitleAndBitmap(View view, String title, Bitmap bitmap) {
        ItemInfo info = (ItemInfo) view.getTag();
        BubbleTextView text = ((AppIcon) view).getIcon();
        info.title = title;
        text.setText(title);
        if (bitmap != null) {
            // A picked picture marks the icon as custom, so ItemInfo writes it into the row on
            // save.
            info.setIcon(bitmap);
            info.customIcon = true;
            text.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), bitmap), null, null);
        }
        saveItem(info);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_WALLPAPER, 0, R.string.wallpaper);
        menu.add(0, MENU_SETTINGS, 0, R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_WALLPAPER) {
            startActivity(new Intent(this, WallpaperGroup.class));
        } else if (item.getItemId() == MENU_SETTINGS) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        return true;
    }

    /**
     * The panel drops its content when it closes; it is built again at the next MENU.
     */
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        // Rebuilding the menu each time it closes keeps its content fresh for the next press of
        // MENU.
        invalidateOptionsMenu();
    }

    void hideMenuPanel() {
        closeOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open folder first and only leaves edit mode when no folder is open.
        if (bitmapHolder != null) {
            closeFolder();
        } else if (editing) {
            exitEditMode();
        }
    }

    public void bindItems(ArrayList<PlacedItemInfo> favorites, ArrayList<AppInfo> otherApps) {
        for (PlacedItemInfo item : favorites) {
            Workspace target = item.container == FavoritesColumns.CONTAINER_DOCK ? dock : workspace;
            View icon = item instanceof UserFolderInfo ? createFolderView((UserFolderInfo) item)
                    : createShortcutView(R.layout.icon, null, (ItemInfo) item);
            // Dock items always go to the dock's screen 0; page items go to their stored screen.
            target.addInScreen(icon, target == dock ? 0 : item.screen, item.cellX, item.cellY, 1, 1, false);
        }
        // Apps not among the stored favourites fill the pages after every stored item is placed.
        workspace.addAppsToScreens(otherApps);
        workspaceLoading = false;
        // Saves the positions the loader's new apps were given, so they get rows.
        saveItems();
    }

    public void bindAppsAdded(ArrayList<AppInfo> apps) {
        workspace.addAppsToScreens(apps);
        saveItems();
    }

    public void bindAppsUpdated(ArrayList<AppInfo> apps) {
        for (AppInfo app : apps) {
            // The cached icons are dropped before the views are redrawn, so the new drawing is
            // built from the updated apps.
            iconCache.remove(app.componentName);
        }
        workspace.updateIconDrawables(apps);
        dock.updateIconDrawables(apps);
        if (openFolder != null) {
            // An open folder shows its own icons, so they are redrawn as well.
            openFolder.content.updateIconDrawables(apps);
        }
    }

    public void bindAppsRemoved(ArrayList<AppInfo> apps) {
        workspace.refreshPackages(apps);
        dock.refreshPackages(apps);
    }
}
