/*
 * Implements a home-screen area whose child screens are laid side by side in one horizontal strip
 * and paged with touch, keys or drag auto-scroll. Children must be CellLayouts, and index 0 may
 * instead hold a SearchLayout that is shown only while it is the current screen. Paging flows from
 * onInterceptTouchEvent, which claims the gesture once horizontal motion passes the touch slop, to
 * onTouchEvent, which scrolls and then picks a page for snapToScreen; snapToScreen sets nextScreen
 * and calls the subclass's animateToScreen, and computeScroll moves that target into currentScreen
 * when mScroller finishes. As DragSource and DropTarget, the workspace keeps the dragged cell in
 * dragInfo and a cached occupancy snapshot in cellChooser, which every screen change discards
 * through clearDropTarget. Subclasses supply animateToScreen and drawContent, and setLauncher must
 * run before touch, measuring or screen creation, because those paths call into the launcher.
 */
package com.caldalin.pro.ilauncher;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The workspace is a wide area with a wallpaper and a finite number of screens. Each
 * screen contains a number of icons, folders or widgets the user can interact with.
 * A workspace is meant to be used with a fixed width only.
 */
public abstract class Workspace extends ViewGroup implements DropTarget, DragScroller, DragSource {
    private static final String TAG = "EasyLauncher.Workspace";
    /**
     * Upper bound on screen indices: addInScreen rejects any screen outside 0 to 15, and
     * enterEditMode appends a spare screen only while fewer screens than this exist.
     */
    private static final int SCREEN_COUNT = 16;
    /**
     * Touch states: onInterceptTouchEvent moves to SCROLLING once a horizontal move passes
     * touchSlop, or on a down while mScroller is still running; up and cancel return to REST.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final int INVALID_POINTER = -1;
    /**
     * These debug flags only gate Log calls; with them false, none of the guarded log lines run.
     */
    private static final Boolean debugTouch = false;
    private static final Boolean debugDraw = false;
    private static final Boolean debugLayout = false;
    private static final float SCROLL_DECAY = (float) (0.016 / Math.log(0.75));
    private final WallpaperManager wallpaperManager;
    /**
     * Passed to the Scroller in initWorkspace, so subclasses that start scrolls through mScroller
     * use this curve.
     */
    protected ScrollInterpolator interpolator;
    DragController dragController;
    /**
     * Whether this scroller has finished decides, in several methods, if currentScreen or
     * nextScreen counts as the screen in view.
     */
    protected Scroller mScroller;
    /**
     * Index of the settled screen; setCurrentScreen sets it at once, while snapToScreen leaves it
     * alone until computeScroll sees the animation end.
     */
    protected int currentScreen;
    /**
     * Makes the next onMeasure jump the scroll position to currentScreen without animation;
     * onRestoreInstanceState sets it again so a restored index takes effect.
     */
    private boolean firstLayout = true;
    /**
     * Target of a pending snap, or -1 when none; dispatchDraw draws only the current screen while
     * this is -1 and no finger scroll is in progress.
     */
    private int nextScreen = -1;
    /**
     * Cell being dragged; startDrag, onDragEnter and placeOnFreeCell set it, and onDragMove clears
     * it at the end of a drag that started here.
     */
    private CellInfo dragInfo;
    /**
     * Reused as the recycle array for findCell, so each placement overwrites the previous result.
     */
    private int[] targetCell = null;
    private int touchState = TOUCH_STATE_REST;
    private VelocityTracker mVelocityTracker;
    /**
     * Occupancy snapshot of one layout, filled by acceptDrop or lazily by findCell and reused
     * until clearDropTarget clears and nulls it; each screen change calls clearDropTarget, so a
     * snapshot never carries over to another screen.
     */
    private CellInfo cellChooser = null;
    /**
     * Reused buffer: the tap forwarding fills it with the view's screen position, and
     * onDropCompleted passes it to tryPlaceView.
     */
    private int[] screenLocation = new int[2];
    private int[] dropPos = new int[2];
    private int touchSlop;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Scroll position tracked during a finger scroll, started from mScrollX and kept within the
     * strip by onTouchEvent; computeScroll redraws when it drifts over 5 px from mScrollX.
     */
    private float scrollStartX;
    private float lastScrollTime;
    private int maxFlingVelocity;
    /**
     * True from each down; the first move past the slop sets it false and cancels the current
     * screen's pending long press, so that cancel happens once per gesture.
     */
    private boolean touchable = true;
    private IconCache iconCache;
    /**
     * Pointer whose coordinates drive scrolling; findPointerIndex returns a negative index for
     * INVALID_POINTER, and the move handlers then skip the event.
     */
    private int activePointerId = INVALID_POINTER;
    Launcher launcher;
    private ScreenIndicator screenIndicator;
    private View.OnLongClickListener longClickListener;
    private int defaultScreen;
    /**
     * Ranges from 0 to 0.6 as set by updateDimAlpha; dispatchDraw fills the canvas with black at
     * this alpha before drawing children, except in overview mode.
     */
    protected float dimAlpha = 0.0f;
    /**
     * While set, touch paging is off, onMeasure accepts non-EXACTLY specs and sizes to the largest
     * child, and screen 0 counts as a cell screen.
     */
    private boolean overviewMode;

    /**
     * While set, allowsScreen turns a snap to screen 0 into a snap to screen 1, canScroll blocks
     * leftward finger scrolling near the start, and new items are marked editable.
     */
    private boolean editing = false;

    /**
     * Used to inflate the Workspace from XML.
     *
     * @param context The application's context.
     * @param attrs   The attribtues set containing the Workspace's customization values.
     */
    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Used to inflate the Workspace from XML.
     *
     * @param context  The application's context.
     * @param attrs    The attribtues set containing the Workspace's customization values.
     * @param defStyle The default style.
     */
    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        wallpaperManager = WallpaperManager.getInstance(context);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Workspace, defStyle, 0);
        // Reads the first Workspace styleable attribute as the default screen, with 1 when the
        // attribute is absent; initWorkspace copies it into currentScreen.
        defaultScreen = array.getInt(0, 1);
        array.recycle();

        // Haptic feedback is turned off here and on every item view added later.
        setHapticFeedbackEnabled(false);
        initWorkspace();
    }

    private boolean allowsScreen(int id) {
        // Only screen 0 during edit mode is refused; snapToScreen then substitutes screen 1 before
        // clamping.
        return !editing || id != 0;
    }

    /**
     * Initializes various states for this workspace.
     */
    protected void initWorkspace() {
        Context context = getContext();

        interpolator = new ScrollInterpolator();
        // The Scroller uses the custom interpolator, so any scroll started through mScroller
        // follows that curve.
        mScroller = new Scroller(context, interpolator);
        // The workspace starts on the default screen; the firstLayout pass in onMeasure scrolls to
        // it once the width is known.
        currentScreen = defaultScreen;

        // Set the initial mode
        Launcher.setMode(currentScreen);

        // The icon cache comes from the application object, so the application must be a
        // LauncherApplication; updateIconDrawables reads icons from it.
        LauncherApplication app = (LauncherApplication) context.getApplicationContext();
        iconCache = app.getIconCache();

        setChildrenDrawingCacheEnabled(true);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // touchSlop is the motion needed before onInterceptTouchEvent treats a gesture as a move;
        // maxFlingVelocity caps the velocity read in onTouchEvent on up.
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * @return the current {@link CellLayout}
     */
    private CellLayout getCurrentCellLayout() {
        // While a snap is running the target screen counts, so drops land where the strip is
        // heading; outside overview mode screen 0 yields null, and getCellWidth then falls back to
        // the icon size.
        int screen = mScroller.isFinished() ? currentScreen : nextScreen;
        View child = null;
        if (!overviewMode && screen == 0) {
            child = null;
        } else {
            child = getChildAt(screen);
        }
        return (CellLayout) child;
    }

    /**
     * snapToScreen calls this last, after nextScreen is set; velocity is the fling speed in pixels
     * per second or 0, and settle is true only for fling snaps from onTouchEvent.
     */
    protected abstract void animateToScreen(final int index, final int velocity, final boolean settle);

    /**
     * dispatchDraw calls this instead of drawing the current screen whenever a finger scroll is
     * active or a snap is pending.
     */
    protected abstract void drawContent(Canvas canvas);

    /**
     * Sets the current screen.
     *
     * @param currentScreen
     */
    void setCurrentScreen(int currentScreen) {
        // Clamps to existing screens before scrolling: with 5 screens, 7 becomes 4 and -1 becomes
        // 0; with no children, min gives -1 and max raises it to 0.
        clearDropTarget();

        int index = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
        scrollToScreen(index);
        this.currentScreen = index;
        // In overview mode the launcher mode is left unchanged.
        if (!overviewMode) {
            Launcher.setMode(this.currentScreen);
        }
    }

    /**
     * Adds the specified child in the specified screen. The position and dimension of
     * the child are defined by x, y, spanX and spanY.
     *
     * @param child     The child to add in one of the workspace's screens.
     * @param screen    The screen in which to add the child.
     * @param cellX     The X position of the child in the screen's grid.
     * @param cellY     The Y position of the child in the screen's grid.
     * @param spanX     The number of cells spanned horizontally by the child.
     * @param spanY     The number of cells spanned vertically by the child.
     * @param insertAtFirst
     */
    void addInScreen(View child, int screen, int cellX, int cellY, int spanX, int spanY,
                     boolean insertAtFirst) {
        // Out-of-range screens are logged and ignored before any screen is created.
        if (screen < 0 || screen >= SCREEN_COUNT) {
            Log.e(TAG, "The screen must be >= 0 and < " + SCREEN_COUNT
                + " (was " + screen + "); skipping child");
            return;
        }

        final int count = getChildCount();
        // Appends enough screens for the index to exist: with 3 screens and screen 5, it adds 3,
        // giving indices 0 to 5.
        if (screen >= count) {
            addScreens(screen - count + 1);
        }

        // The layout is about to change, so any cached occupancy snapshot is discarded.
        clearDropTarget();

        // Outside overview mode nothing is placed on screen 0, though screens added just above
        // stay.
        if (!overviewMode && screen < 1) {
            return;
        }

        final CellLayout group = (CellLayout) getChildAt(screen);
        // Existing params are reused and only the cell position and spans are overwritten, keeping
        // any other fields the view already had.
        CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = new CellLayoutParams(cellX, cellY, spanX, spanY);
        } else {
            lp.cellX = cellX;
            lp.cellY = cellY;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        }
        // Index 0 puts the child first in the layout's child order; -1 appends it.
        group.addView(child, insertAtFirst ? 0 : -1, lp);

        child.setHapticFeedbackEnabled(false);
        child.setOnLongClickListener(longClickListener);
        // The child must be an AppIcon; a folder icon whose inner view is a DropTarget is
        // registered with the drag controller so items can be dropped into it, and startDrag
        // unregisters it again.
        if (((AppIcon) child).isFolderIcon() && ((AppIcon) child).getIcon() instanceof DropTarget) {
            dragController.addDropTarget((DropTarget) ((AppIcon) child).getIcon());
        }

        // In edit mode the new child is marked editable at once, so it matches items already on
        // the screen.
        if (editing) {
            group.markEditable(child);
        }
    }

    void addInCurrentScreen(View child, int x, int y, int spanX, int spanY, boolean insertAtFirst) {
        // Uses currentScreen directly, so on screen 0 outside overview mode the child is not
        // placed.
        addInScreen(child, currentScreen, x, y, spanX, spanY, insertAtFirst);
    }

    /**
     * Replaces the given view by a new folder icon at the same position and puts the view into it.
     */
    public AppIcon createFolderFromView(CellLayout layout, View view) {
        // The screen index and the view's params are read before removal, so the new folder takes
        // the view's cell on the same screen.
        int screen = indexOfChild(layout);
        CellLayoutParams lp = (CellLayoutParams) view.getLayoutParams();
        layout.removeView(view);
        // The folder's inner FolderIcon then receives the view, so the item moves from the grid
        // into the folder.
        AppIcon icon = launcher.addFolder(screen, lp.cellX, lp.cellY, null);
        ((FolderIcon) icon.getIcon()).addItem(view);
        return icon;
    }

    /**
     * Called on the drag source when a drag ends. A successful drop elsewhere resets all cell
     * layouts; a failed drop puts the dragged view back, on its original cell if the current
     * layout accepts it, otherwise on the first free cell found from the current screen onward.
     * Either way every cell layout loses its hover state and drop hint.
     */
    @Override
    public void onDropCompleted(View target, boolean success, Object dragInfo, DragSession dragSession) {
        clearDropTarget();

        if (success) {
            if (target != this && this.dragInfo != null) {
                clearCellLayouts();
            }
        } else if (this.dragInfo != null) {
            final CellLayout originalLayout = (CellLayout) getChildAt(this.dragInfo.originalScreen);
            final CellLayout currentLayout = (CellLayout) getChildAt(currentScreen);
            Log.d(TAG,"current screen "+currentScreen+",draginfo.screen "+this.dragInfo.screen);
            // If the user paged away during the drag, the view is first removed from the layout it
            // started on so it can be placed on the current one.
            if(currentScreen != this.dragInfo.screen) {
                originalLayout.removeView(this.dragInfo.view);
            }
            if (!currentLayout.tryPlaceView(this.dragInfo.view, screenLocation)) {
                // Put it on the first free cell instead
                final CellInfo info = getDragInfo();
                placeOnFreeCell(info);
                info.view.setVisibility(View.VISIBLE);
                final CellLayout freeLayout = (CellLayout) getChildAt(info.screen);
                freeLayout.tryPlaceView(this.dragInfo.view, screenLocation);
            }
            // On API 11 and later the view is handed to the drag layer together with the drag
            // session.
            if (Build.VERSION.SDK_INT >= 11) {
                launcher.getDragLayer().addDragView(dragSession, this.dragInfo.view);
            }
        }

        // Hover state and drop hints are cleared on every cell layout, not just the current one,
        // since the drag may have crossed screens.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof CellLayout) {
                final CellLayout cl = (CellLayout) getChildAt(i);
                cl.clearHoverState();
                cl.resetDropHint();
            }
        }
    }

    public void moveViewToNextScreen(final CellLayout cell, int[] xy) {
        int screen = indexOfChild(cell);
        // When the view sits on the last screen, a new screen is appended and receives it.
        int nextScreen = screen + 1;

        CellLayout layout = null;
        if (nextScreen == getChildCount()) {
            layout = addScreens(1);
        } else {
            layout = (CellLayout) getChildAt(nextScreen);
        }

        // The view at the given cell is taken off its screen before insertView is asked for cell
        // 0,0 on the next screen.
        final View view = cell.getViewAtCell(xy, null);
        cell.removeView(view);
        clearDropTarget();

        layout.insertView(view, new int[]{0,0});
    }

    public void setLauncher(Launcher launcher) {
        // The launcher is stored first because addScreens below inflates layouts through it.
        this.launcher = launcher;
        boolean overview = false;
        int count = getChildCount();
        // Each cell screen already inflated gets the launcher and overview flag; if none exists,
        // one screen is appended so there is always at least one cell screen.
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof CellLayout) {
                CellLayout cellLayout = (CellLayout) getChildAt(i);
                cellLayout.setLauncher(launcher);
                cellLayout.setOverview(true);
                overview = true;
            }
        }
        if (!overview) {
            addScreens(1);
        }
    }

    void setScreenIndicator(ScreenIndicator indicator) {
        // Count and level are synced at once; addScreens, removeEmptyScreens and computeScroll
        // keep them current afterwards.
        screenIndicator = indicator;
        screenIndicator.setCount(getChildCount());
        screenIndicator.setLevel(currentScreen);
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    void addItemInCell(final ItemInfo info, CellInfo target, boolean insertAtFirst) {
        // The target cell becomes a pixel position through getPosition, and placeView then snaps
        // that position back to the nearest cell through findCell.
        final CellLayout cellLayout = (CellLayout) getChildAt(target.screen);

        final int[] xy = new int[2];
        cellLayout.getPosition(target.cellX, target.cellY, xy);

        placeView(xy[0], xy[1], info, cellLayout, insertAtFirst, null);
    }

    void startDrag(CellInfo cellInfo, boolean fromLongClick) {
        View child = cellInfo.view;
        // Drags start only in touch mode; screen and originalScreen both record the current screen
        // so a later drop or exit knows where the view came from.
        if (child.isInTouchMode()) {
            dragInfo = cellInfo;
            dragInfo.screen = currentScreen;
            dragInfo.originalScreen = currentScreen;
            // A folder icon is removed as a drop target during its own drag so it cannot receive
            // itself; onDragMove and placeView add it back.
            if (((AppIcon) child).isFolderIcon() && ((AppIcon) child).getIcon() instanceof DropTarget) {
                dragController.removeDropTarget((DropTarget) ((AppIcon) child).getIcon());
            }
            ((CellLayout) getChildAt(currentScreen)).detach(child);
            // The drag is a move, with this workspace as its source, so onDropCompleted runs here
            // when it ends.
            dragController.startDrag(child, this, cellInfo, DragController.DRAG_ACTION_MOVE, false);
            Log.d(TAG, "startDrag mDragInfo:" + dragInfo);
            invalidate();
        }
    }

    CellInfo findDropTarget(boolean[] accumulation) {
        // Checks the current screen; the accumulation array is passed through to getOccupancy
        // unchanged.
        return findDropTarget(accumulation, currentScreen);
    }

    CellInfo findDropTarget(boolean[] accumulation, final int screen) {
        CellLayout cellLayout = (CellLayout) getChildAt(screen);
        // getChildAt returns null for an index past the end; one screen is then appended and its
        // occupancy returned, whichever index was asked for.
        if (cellLayout == null) {
            // No screen at this index yet: add one.
            final CellLayout layout = addScreens(1);
            return layout.getOccupancy(accumulation, null);
        }
        return cellLayout.getOccupancy(accumulation, null);
    }

    /**
     * Drags all the apps in the given array onto each screen until all
     * screens have been populated.
     *
     * @param appsList
     */
    void addAppsToScreens(ArrayList appsList) {
        // Each app goes to the first cell screen with a free 1x1 cell, taking the favorites
        // container of a stored intent that names the same package; when no screen has room, a new
        // screen is appended and the app goes there with the default container.
        int screens = getChildCount();
        CellLayout cellLayout;

        boolean placedAnApp = false;
        int emptyCell[] = new int[2];

        ContentResolver cr = getContext().getContentResolver();
        Cursor c = null;
        long container = getDefaultContainer();
        // Use the container of an existing item of the same package
        for (Iterator iter = appsList.iterator(); iter.hasNext();) {
            placedAnApp = false;
            AppInfo tag = (AppInfo) iter.next();
            for (int j = 0; j < screens; j++) {
                if (getChildAt(j) instanceof CellLayout) {
                    cellLayout = (CellLayout) getChildAt(j);
                    if (cellLayout.getOccupancy(null, null).hasVacantArea(emptyCell,
                            1, 1)) {
                        // Build the AppIcon from the AppInfo
                        ItemInfo info = tag.toItemInfo();
                        View icon = launcher.createShortcutView(R.layout.icon,
                                cellLayout, info);

                        // For package p the selection is intent LIKE "%p/p%", matching stored
                        // intents whose component class name starts with the package name.
                        String intent = "intent LIKE \"%" + tag.componentName.getPackageName()
                                + "/" + tag.componentName.getPackageName() + "%\"";
                        c = cr.query(FavoritesContract.CONTENT_URI, null, intent, null, null);

                        // Only the first matching row's container is read, and the cursor is
                        // closed whether or not it had rows.
                        if (c != null) {
                            if (c.getCount() > 0) {
                                c.moveToFirst();
                                container = c.getLong(
                                        c.getColumnIndexOrThrow("container"));
                            }
                            c.close();
                        }

                        cellLayout.addView(icon);
                        icon.setHapticFeedbackEnabled(false);
                        icon.setOnLongClickListener(longClickListener);
                        CellLayoutParams params = (CellLayoutParams) icon.getLayoutParams();
                        params.cellX = emptyCell[0];
                        params.cellY = emptyCell[1];

                        // Items placed here are flagged new, and their screen is the index of the
                        // screen they landed on.
                        info.isNewItem = true;
                        info.container = container;
                        info.screen = j;
                        cellLayout.placeInCell(icon, emptyCell);
                        placedAnApp = true;
                        break;
                    }
                }
            }
            // We couldn't fit in any of the existing screens
            if (!placedAnApp) {
                // Create a new cellLayout to put this one on
                cellLayout = addScreens(1);
                // The count grows with the appended screen, so screens - 1 below is the new
                // screen's index and later apps also scan it.
                screens++;

                if (cellLayout.getOccupancy(null, null).hasVacantArea(emptyCell,
                        1, 1)) {
                    // Build the AppIcon from the AppInfo
                    ItemInfo info = tag.toItemInfo();
                    View icon = launcher.createShortcutView(R.layout.icon,
                            cellLayout, info);
                    cellLayout.addView(icon);
                    icon.setHapticFeedbackEnabled(false);
                    icon.setOnLongClickListener(longClickListener);
                    CellLayoutParams params = (CellLayoutParams) icon.getLayoutParams();
                    params.cellX = emptyCell[0];
                    params.cellY = emptyCell[1];

                    info.isNewItem = true;
                    info.container = getDefaultContainer();
                    info.screen = screens - 1;
                    cellLayout.placeInCell(icon, emptyCell);
                }
            }
        }
    }

    /**
     * Every placement in this class takes its container from here, so a subclass can move all of
     * them by overriding it.
     */
    protected long getDefaultContainer() {
        return FavoritesColumns.CONTAINER_DESKTOP;
    }

    void updateIconDrawables(ArrayList appList) {
        PackageManager packageManager = launcher.getPackageManager();

        // Walks every icon on every cell screen; shortcuts of type 0 with a MAIN action and a
        // component get a fresh icon and top drawable when their component is in appList.
        int count = getChildCount();

        for (int j = 0; j < count; j++) {

            if (getChildAt(j) instanceof CellLayout) {
                CellLayout layout = (CellLayout) getChildAt(j);

                int children = layout.getChildCount();

                for (int i = 0; i < children; i++) {
                    View icon = layout.getChildAt(i);
                    Object tag = icon.getTag();

                    if (tag instanceof ItemInfo) {
                        ItemInfo info = (ItemInfo) tag;
                        // Every item tag reached here must carry a non-null intent, since it is
                        // dereferenced before the type check.
                        Intent intent = info.intent;
                        ComponentName name = intent.getComponent();

                        if (info.itemType == 0 &&
                                Intent.ACTION_MAIN.equals(intent.getAction()) && name != null) {
                            int appCount = appList.size();

                            for (int k = 0; k < appCount; k++) {
                                AppInfo app =  (AppInfo) appList.get(k);

                                if (app.componentName.equals(name)) {
                                    // The cached icon is stored on the item and also set as the
                                    // icon view's top compound drawable, so the change shows
                                    // without rebuilding the view.
                                    info.setIcon(iconCache.getIcon(info.intent));
                                    ((AppIcon)icon).getIcon().setCompoundDrawablesWithIntrinsicBounds(
                                            null,
                                            new BitmapDrawable(getResources(), info.loadIcon(iconCache)),
                                            null, null);
                                }
                            }
                        }
                    } else if (tag instanceof UserFolderInfo) {
                        // A folder's items take their new icons and its picture is drawn again.
                        for (Object item : ((UserFolderInfo) tag).contents) {
                            // Each folder item whose component matches an app gets a fresh icon;
                            // the folder's own picture is redrawn even when none matched.
                            ItemInfo info = (ItemInfo) item;
                            for (Object app : appList) {
                                if (((AppInfo) app).componentName.equals(info.intent.getComponent())) {
                                    info.setIcon(iconCache.getIcon(info.intent));
                                }
                            }
                        }
                        ((FolderIcon) ((AppIcon) icon).getIcon()).updateIcon();
                    }
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void addFocusables(ArrayList views, int direction, int focusableMode) {
        // An open folder filling a 4x4 area takes all focus; otherwise the current screen offers
        // its focusables, plus the neighbour in the direction of travel when there is one.
        Folder folder = findWidgetInCurrentScreen();

        if (folder == null) {
            if (getChildAt(currentScreen) != null) {
                getChildAt(currentScreen).addFocusables(views, direction);
            }
            if (direction == FOCUS_LEFT) {
                if (currentScreen > 0 && getChildAt(currentScreen - 1) != null) {
                    getChildAt(currentScreen - 1).addFocusables(views, direction);
                }
            } else if (direction == FOCUS_RIGHT) {
                if (currentScreen < getChildCount() - 1 && getChildAt(currentScreen + 1) != null) {
                    getChildAt(currentScreen + 1).addFocusables(views, direction);
                }
            }
        } else {
            folder.addFocusables(views, direction);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void addView(View child) {
        // Each addView overload applies this same check, so every child, including screens from
        // addScreens, is a CellLayout or SearchLayout; the casts in enableChildCacheRange and
        // disableChildCacheRange rely on it.
        if (!(child instanceof CellLayout) && !(child instanceof SearchLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout|SearchLayout children.");
        }
        super.addView(child);
    }

    /** {@inheritDoc} */
    @Override
    public void addView(View child, int index) {
        if (!(child instanceof CellLayout) && !(child instanceof SearchLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout|SearchLayout children.");
        }
        super.addView(child, index);
    }

    /** {@inheritDoc} */
    @Override
    public void addView(View child, int width, int height) {
        if (!(child instanceof CellLayout) && !(child instanceof SearchLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout|SearchLayout children.");
        }
        super.addView(child, width, height);
    }

    /** {@inheritDoc} */
    @Override
    public void addView(View child, LayoutParams params) {
        if (!(child instanceof CellLayout) && !(child instanceof SearchLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout|SearchLayout children.");
        }
        super.addView(child, params);
    }

    /** {@inheritDoc} */
    @Override
    public void addView(View child, int index, LayoutParams params) {
        if (!(child instanceof CellLayout) && !(child instanceof SearchLayout)) {
            throw new IllegalArgumentException("A Workspace can only have CellLayout|SearchLayout children.");
        }
        super.addView(child, index, params);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The dim colour is painted before the children, so they appear over it: a dimAlpha of 0.6
        // gives an alpha of 153.
        if (dimAlpha > 0.0f && !overviewMode) {
            canvas.drawColor(Color.argb((int) (dimAlpha * 0xff), 0, 0, 0));
        }

        // The fast path needs both an idle finger and no pending snap; during either, neighbouring
        // screens may be partly visible.
        boolean fastDraw = touchState != TOUCH_STATE_SCROLLING && nextScreen == -1;

        if (fastDraw) {
            // If we are not scrolling or flinging, draw only the current screen
            if(debugDraw)Log.d(TAG,"dispatchDraw fastDraw mCurrentScreen:"+currentScreen);
            if(debugDraw)Log.d(TAG,"dispatchDraw fastDraw child:"+getChildAt(currentScreen));
            if(debugDraw)Log.d(TAG,"dispatchDraw l:"+getChildAt(currentScreen).getLeft()+" t:"+getChildAt(currentScreen).getTop());
            if(debugDraw)Log.d(TAG,"dispatchDraw r:"+getChildAt(currentScreen).getRight()+" b:"+getChildAt(currentScreen).getBottom());
            if(debugDraw)Log.d(TAG,"dispatchDraw scrollx:"+getChildAt(currentScreen).getScrollX()+" scrollY:"+getChildAt(currentScreen).getScrollY());

            // Only the current screen is drawn, using the shared drawing time so its animations
            // stay in step.
            drawChild(canvas, getChildAt(currentScreen), getDrawingTime());
        } else {
            if(debugDraw)Log.d(TAG,"dispatchDraw normal draw mCurrentScreen:"+currentScreen);
            drawContent(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Declining the down event while the launcher is busy means the rest of that gesture is
        // not delivered to this view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && launcher.isBusy())
            return false;

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Key navigation past the focused screen's edge pages one screen; at the first or last
        // screen the move goes to the default handling.
        if (direction == View.FOCUS_LEFT) {
            if (getCurrentScreen() > 0) {
                scrollToScreen(getCurrentScreen() - 1);
                return true;
            }
        } else if (direction == View.FOCUS_RIGHT) {
            if (getCurrentScreen() < getChildCount() - 1) {
                scrollToScreen(getCurrentScreen() + 1);
                return true;
            }
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    /** {@inheritDoc} */
    @Override
    public boolean isDropAllowed(Object dragInfo) {
        // This workspace never reports a drop as allowed, whatever the drag info.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Running computeScroll on attach settles any snap that finished while detached; the
        // window token is passed on only now, since it exists only once attached.
        computeScroll();
        if (dragController != null)
            dragController.setWindowToken(getWindowToken());
    }

    /**
     * Leaves edit mode and, when removeScreen is set, removes the empty screens.
     */
    void exitEditMode(boolean removeScreen) {
        // Every cell screen leaves edit mode and stops drawing children from cache before the flag
        // is cleared and, on request, empty screens are removed.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof CellLayout) {
                CellLayout layout = (CellLayout) getChildAt(i);
                layout.setEditing(false);

                layout.setChildrenDrawnWithCacheEnabled(false);
            }
        }
        editing = false;
        if (removeScreen) {
            removeEmptyScreens();
        }
    }

    void enterEditMode() {
        // Add a new empty screen if there are none empty.
        int childCount = getChildCount();
        // The last child must be a CellLayout; when it holds items and fewer than 16 screens
        // exist, an empty screen is appended so there is room to place items on a new page.
        CellLayout last = (CellLayout) getChildAt(childCount - 1);
        if (childCount < SCREEN_COUNT) {
            if (!last.isEmpty()) {
                addScreens(1);
            }
        }
        editing = true;
        // Only the current screen starts edit mode here; computeScroll later widens the range to
        // its neighbours.
        updateCacheRange(currentScreen, currentScreen);
    }

    void updateCacheRange(int fromScreen, int toScreen) {
        // Swaps and clamps the range: from computeScroll on screen 0, the range -1 to 1 becomes 0
        // to 1. Cell screens inside it enter edit mode while editing, every other one leaves it.
        if (fromScreen > toScreen) {
            int temp = fromScreen;
            fromScreen = toScreen;
            toScreen = temp;
        }
        final int childCount = getChildCount();
        fromScreen = Math.max(fromScreen, 0);
        toScreen = Math.min(toScreen, childCount - 1);

        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) instanceof CellLayout) {
            CellLayout layout = (CellLayout) getChildAt(i);
            if (i >= fromScreen && i <= toScreen) {
                // Enable it only when we need to animate icons.
                if (editing) {
                    layout.enterEditMode();
                    // More efficient to cache children.
                    layout.setChildrenDrawnWithCacheEnabled(true);
                } else {
                    layout.setEditing(false);
                }
            } else {
                // Disable it for unused CellLayout.
                layout.setEditing(false);
            }
            }
        }
    }

    /**
     * Removes empty screens
     */
    void removeEmptyScreens() {
        // Remove empty screens from the back.
        final int count = getChildCount();
        // Walking from the back keeps the indices of screens not yet checked unchanged as screens
        // are removed.
        for (int i = count - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof CellLayout) {
                CellLayout layout = (CellLayout) getChildAt(i);
                if (layout.isEmpty()) {
                    // Removing the current screen, or one left of it, first moves the current
                    // screen one to the left. For index 0 that is -1, which setCurrentScreen clamps.
                    if (i <= currentScreen) {
                        // With current screen 3 and screen 1 empty, the current index becomes 2 so
                        // it still names the same layout after removal.
                        setCurrentScreen(currentScreen - 1);
                    }
                    removeView(layout);
                }
            }
        }
        // The indicator count is refreshed once after all removals.
        if (screenIndicator != null) {
            screenIndicator.setCount(getChildCount());
        }
    }

    /**
     * Scroll to the given screen.
     */
    void scrollToScreen(int index) {
        // A plain scroll uses no velocity and no settle.
        snapToScreen(index, 0, false);
    }

    private void snapToScreen(int whichScreen, int velocity, boolean settle) {
        // Order matters: the target is redirected and clamped, the cached occupancy is dropped,
        // drawing cache is enabled for every screen between here and the target, and nextScreen is
        // set before animating so drawing and computeScroll see a snap pending. With 4 screens in
        // edit mode, 0 becomes 1 and 9 becomes 3.
        if (!allowsScreen(whichScreen)) {
            whichScreen = 1;
        }
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        clearDropTarget();
        enableChildCacheRange(currentScreen, whichScreen);
        nextScreen = whichScreen;

        View focusedChild = getFocusedChild();
        // Focus leaves the old screen only when the snap really changes screens and that screen
        // holds the focus.
        if (focusedChild != null && whichScreen != currentScreen && focusedChild == getChildAt(currentScreen)) {
            focusedChild.clearFocus();
        }

        animateToScreen(whichScreen, velocity, settle);
    }

    private void clearDropTarget() {
        // Clearing also releases the snapshot so the next findCell or acceptDrop builds a fresh
        // one.
        if (cellChooser != null) {
            cellChooser.clear();
            cellChooser = null;
        }
    }

    void enableChildCacheRange(int fromScreen, int toScreen) {
        // Same swap and clamp as updateCacheRange; every screen in the range, including a
        // SearchLayout, draws its children from cache during the move.
        if (fromScreen > toScreen) {
            int temp = fromScreen;
            fromScreen = toScreen;
            toScreen = temp;
        }
        final int childCount = getChildCount();
        fromScreen = Math.max(fromScreen, 0);
        toScreen = Math.min(toScreen, childCount - 1);

        for (int i = fromScreen; i <= toScreen; i++) {
            if (getChildAt(i) instanceof SearchLayout) {
                final SearchLayout layout = (SearchLayout) getChildAt(i);
                layout.setChildrenDrawnWithCacheEnabled(true);
            } else {
            final CellLayout layout = (CellLayout) getChildAt(i);
            layout.setChildrenDrawnWithCacheEnabled(true);
            }
        }
    }

    void disableChildCacheRange() {
        // Drawing cache is turned off on all children, not only the range enabled before.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) instanceof SearchLayout) {
                final SearchLayout layout = (SearchLayout) getChildAt(i);
                layout.setChildrenDrawnWithCacheEnabled(false);
            } else {
            final CellLayout layout = (CellLayout) getChildAt(i);
            layout.setChildrenDrawnWithCacheEnabled(false);
            }
        }
    }

    public int getCellWidth() {
        // With no cell screen in view, such as screen 0 outside overview mode, the app icon size
        // dimension stands in for the cell width.
        CellLayout currentLayout = getCurrentCellLayout();
        if (currentLayout == null) {
            return mContext.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        } else {
            return currentLayout.getCellWidth();
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts while the launcher is busy or in overview mode. Otherwise a down
        // records the touch point and takes over at once if a snap is still animating, a move past
        // the slop can start horizontal scrolling, and an up or cancel at rest forwards a tap to
        // the wallpaper. The result is true exactly when the touch state is not REST.
        boolean intercept = false;
        final boolean busy = launcher.isBusy();
        if(debugTouch)Log.d(TAG,"onInterceptTouchEvent in");
        if (busy || overviewMode) {
            intercept = false;
            if(debugTouch)Log.d(TAG,"onInterceptTouchEvent return false");
        } else {
            final int action = ev.getAction();
            if(debugTouch)Log.d(TAG,"onInterceptTouchEvent action:"+action);
            // Once scrolling, every further move is intercepted without any slop check.
            if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
                if(debugTouch)Log.d(TAG,"onInterceptTouchEvent return true");

                return true;
            }

            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(ev);

            switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                lastTouchX = x;
                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                touchable = true;
                // Touching a page that is still animating keeps the gesture in scrolling mode, so
                // the finger takes over the moving strip.
                touchState = mScroller.isFinished() ? TOUCH_STATE_REST
                        : TOUCH_STATE_SCROLLING;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (overviewMode) {
                    return false;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0)
                    break;
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                final int xDiff = (int) Math.abs(x - lastTouchX);
                final int yDiff = (int) Math.abs(y - lastTouchY);

                // Only horizontal motion starts a scroll; vertical motion past the slop still
                // cancels the pending long press but leaves the state at REST.
                boolean xPaged = xDiff > touchSlop;
                boolean yPaged = yDiff > touchSlop;

                if (xPaged || yPaged) {
                    if (xPaged) {
                        touchState = TOUCH_STATE_SCROLLING;
                        lastTouchX = x;
                        // The scroll start position and time are taken from the moment scrolling
                        // begins, and both neighbouring screens get drawing cache for the move.
                        scrollStartX = mScrollX;
                        lastScrollTime = (float) System.nanoTime() / 1000000000.0f;

                        enableChildCacheRange(currentScreen - 1, currentScreen + 1);
                    }
                    if (touchable) {
                        touchable = false;
                        getChildAt(currentScreen).cancelLongPress();
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release the drag.
                if (touchState == TOUCH_STATE_REST
                        && getChildAt(currentScreen) instanceof CellLayout
                        && !((CellLayout) getChildAt(currentScreen)).isAnimating()) {
                    // Forward the tap to the wallpaper.
                    getLocationOnScreen(screenLocation);
                    int pointerId = ev.findPointerIndex(activePointerId);
                    if (pointerId < 0) {
                        break;
                    }
                    wallpaperManager.sendWallpaperCommand(getWindowToken(),
                            "android.wallpaper.tap", screenLocation[0] + (int) ev.getX(pointerId),
                            screenLocation[1] + (int) ev.getY(pointerId), 0, null);
                }
                // Ending the gesture drops drawing caches, resets the pointer and returns the
                // velocity tracker to its pool.
                disableChildCacheRange();
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                touchable = false;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                break;
            default:
                break;
            }
            if(debugTouch)Log.d(TAG,"onInterceptTouchEvent return mTouchState:"+touchState);
            intercept = touchState != TOUCH_STATE_REST;
        }
        return intercept;
    }

    void refreshPackages(ArrayList packages) {
        int count = getChildCount();

        final PackageManager packageManager = getContext().getPackageManager();
        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(getContext());

        // Package names go into a set so each refresh task can look them up quickly.
        final HashSet<String> packageNames = new HashSet<String>();
        int packageCount = packages.size();
        for (int i = 0; i < packageCount; i++) {
            packageNames.add(((AppInfo) packages.get(i)).componentName.getPackageName());
        }

        for (int j = 0; j < count; j++) {
            if (getChildAt(j) instanceof CellLayout) {
                CellLayout layout = (CellLayout) getChildAt(j);
                // One refresh task per cell screen is posted to the UI thread's queue, so the
                // screens are refreshed after this method returns.
                post(new PackageRefreshTask(this, layout, packageNames, packages,
                        packageManager, widgetManager));
            }
        }
    }

    void goToFirstScreen() {
        setCurrentScreen(0);
    }

    boolean isOnFirstScreen() {
        return currentScreen == 0;
    }

    int getCurrentScreen() {
        return currentScreen;
    }

    void goToDefaultScreen() {
        setCurrentScreen(defaultScreen);
        // The default screen must exist, since its view is asked for focus right after the move.
        getChildAt(defaultScreen).requestFocus();
    }

    boolean isOnDefaultScreen() {
        return currentScreen == defaultScreen;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public boolean isTouchable() {
        return touchable;
    }

    /** {@inheritDoc} */
    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session, Object dragInfo) {
        clearDropTarget();
        // Incoming drag info must be a CellInfo; its screen is set to the screen in view when the
        // drag enters.
        this.dragInfo = (CellInfo) dragInfo;
        this.dragInfo.screen = currentScreen;
    }

    /** {@inheritDoc} */
    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session, Object dragInfo) {
        // The drag view is moved only when no snap is pending and the scroller is idle, so it is
        // not placed on a layout that is scrolling away; both branches apply the same condition.
        final CellLayout layout = (CellLayout) getChildAt(currentScreen);
        if (source != this) {
            if (this.dragInfo != null) {
                final CellInfo info = this.dragInfo;
                if (nextScreen == -1 && mScroller.isFinished()) {
                    layout.moveDragView(info.view, x - xOffset, y - yOffset);
                }
            }
        } else if (this.dragInfo != null && nextScreen == -1 && mScroller.isFinished()) {
            layout.moveDragView(this.dragInfo.view, x - xOffset, y - yOffset);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session,
            Object dragInfo, DropTarget dropTarget) {
        // When a drag leaves, the view comes off its layout and its cell becomes -1,-1, marking it
        // as unplaced, and this workspace becomes the drag source with the current screen as
        // origin. Unless the new target is a folder icon, the view's cells are marked vacant and
        // the drop hint shown; a FolderContent subclass also closes the folder.
        if (this.dragInfo != null) {
            clearDropTarget();
            final CellInfo info = this.dragInfo;
            final CellLayout layout = (CellLayout) getChildAt(info.screen);
            layout.removeView(info.view);
            layout.clearDragState();
            info.cellX = -1;
            info.cellY = -1;
            CellLayoutParams lp = (CellLayoutParams) info.view.getLayoutParams();
            lp.cellX = -1;
            lp.cellY = -1;
            info.originalScreen = currentScreen;
            dragController.setDragSource(this);
            if (!(dropTarget instanceof FolderIcon)) {
                layout.markCellsVacant(info == null ? null : info.view);
                layout.showDropHint();
            }
            if (this instanceof FolderContent) {
                launcher.closeFolder();
            }
        }
    }

    void removeDragView() {
        // Removes the dragged view from the screen recorded in dragInfo, if any drag is recorded.
        if (dragInfo != null && dragInfo.view != null) {
            final CellLayout layout = (CellLayout) getChildAt(dragInfo.screen);
            layout.removeView(dragInfo.view);
        }
    }

    public CellInfo getDragInfo() {
        return dragInfo;
    }

    @Override
    public boolean acceptDrop(final DragSource source, final int x, final int y,
            final int xOffset, final int yOffset, final DragSession session, final Object dragInfo) {
        // Finds room on the screen in view for the drag's spans, or 1x1 when nothing is tracked;
        // the dragged view is excluded from occupancy so its own cells count as free. The snapshot
        // stays in cellChooser, so findCell later reuses it, and on failure the hover state is
        // cleared and a drop hint shown.
        CellLayout layout = getCurrentCellLayout();

        final CellInfo info = this.dragInfo;
        final int spanX = info == null ? 1 : info.spanX;
        final int spanY = info == null ? 1 : info.spanY;

        boolean found = false;

        // The layout's lock is held so occupancy and the vacancy search see the same state.
        synchronized (layout.lock) {
            cellChooser = layout.getOccupancy(null, info != null ? info.view : null);
            found = cellChooser.findVacantArea(dropPos, spanX, spanY, false);

            if (!found) {
                layout.clearHoverState();
                layout.showDropHint();
            }
        }
        return found;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // An open full-size folder gets focus first; otherwise focus goes to the pending snap
        // target or the current screen, and the result stays false in that branch.
        Folder folder = findWidgetInCurrentScreen();
        boolean result = false;

        if (folder != null) {
            result = folder.requestFocus(direction, previouslyFocusedRect);
        } else {
            int index = nextScreen != -1 ? nextScreen : currentScreen;
            if (getChildAt(index) != null) {
                getChildAt(index).requestFocus(direction, previouslyFocusedRect);
            }
        }

        return result;
    }

    Folder findWidgetInCurrentScreen() {
        // A Folder child spanning 4x4 cells is treated as an open folder; a SearchLayout current
        // screen never has one.
        if (!(getChildAt(currentScreen) instanceof CellLayout)) {
            return null;
        }
        CellLayout cellLayout = (CellLayout) getChildAt(currentScreen);
        if (cellLayout != null) {
            int count = cellLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = cellLayout.getChildAt(i);
                CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
                if (lp.cellHSpan == 4 && lp.cellVSpan == 4
                        && child instanceof Folder) {
                    return(Folder) child;
                }
            }
        }

        return null;
    }

    /**
     * Return list of folders in workspace
     * @return
     */
    ArrayList getWidgetsInScreens() {
        // At most one full-size folder per screen is collected, since the inner loop stops at the
        // first match.
        final int count = getChildCount();
        final ArrayList folders = new ArrayList(count);

        for (int i = 0; i < count; i++) {
            if (!(getChildAt(i) instanceof CellLayout)) {
                continue;
            }
            CellLayout cellLayout = (CellLayout) getChildAt(i);
            {
                final int childCount = cellLayout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View child = cellLayout.getChildAt(j);
                    CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
                    if (lp.cellHSpan == 4 && lp.cellVSpan == 4
                            && child instanceof Folder) {
                        folders.add((Folder) child);
                        break;
                    }
                }
            }
        }

        return folders;
    }

    /**
     * Return the folder in any screen whose info is the given object, null otherwise.
     */
    public Folder findFolder(Object info) {
        // Matches by identity, so the argument must be the same object returned by the folder's
        // getInfo.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof CellLayout) {
                CellLayout cellLayout = (CellLayout) getChildAt(i);
                final int childCount = cellLayout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View child = cellLayout.getChildAt(j);
                    CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
                    if (lp.cellHSpan == 4 && lp.cellVSpan == 4
                            && child instanceof Folder) {
                        Folder folder = (Folder) child;
                        if (folder.getInfo() == info) {
                            return folder;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void focusableViewAvailable(View focused) {
        // Walking up from the focused view, only views inside the current screen are passed on;
        // reaching this workspace or a non-view parent first means the view is elsewhere and is
        // ignored.
        View current = getChildAt(currentScreen);
        for (View v = focused; v != current; v = (View) v.getParent()) {
            if (v == this || !(v.getParent() instanceof View)) {
                return;
            }
        }
        super.focusableViewAvailable(focused);
    }

    /**
     * Return the index of the child containing the view, -1 otherwise.
     *
     * @param view
     * @return
     */
    public int getScreenIndex(View view) {
        // Only direct children of a screen are found; a view nested deeper gives -1.
        if (view == null)
            return -1;

        ViewParent parent = view.getParent();
        final int count = getChildCount();
        for (int j = 0; j < count; j++) {
            if (parent == getChildAt(j))
                return j;
        }
        return -1;
    }

    void placeOnFreeCell(final CellInfo info) {
        if (info == null)
            return;

        // Searches from the current screen forward for the first screen with a vacant cell,
        // appending a screen whenever the index runs past the end; continue rereads the same
        // index, which now exists.
        final int[] xy = new int[2];
        int i = currentScreen;
        CellLayout layout;

        while (true) {
            layout = (CellLayout) getChildAt(i);
            if (layout == null) {
                addScreens(1);
                continue;
            }
            layout.findVacantCell(xy, null);
            if (xy[0] < 0 || xy[1] < 0) {
                ++i;
                continue;
            }
            // The item's cell, container and screen are updated, dragInfo records the chosen
            // screen, and the view is detached and hidden with GONE until the caller shows it
            // again.
            final View item = info.view;
            CellLayoutParams lp = (CellLayoutParams) item.getLayoutParams();
            PlacedItemInfo bi = (PlacedItemInfo) item.getTag();
            lp.cellX = xy[0];
            lp.cellY = xy[1];
            bi.container = getDefaultContainer();
            bi.screen = i;
            dragInfo = info;
            dragInfo.originalScreen = i;
            dragInfo.screen = i;
            layout.detach(item);
            item.setVisibility(View.GONE);
            invalidate();
            return;
        }
    }

    void addItemToEachScreen(final ItemInfo info) {
        // One add task per cell screen is posted, so every screen receives the item after this
        // returns.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof CellLayout) {
                CellLayout layout = (CellLayout) getChildAt(i);
                post(new AddItemTask(this, layout, info));

            }
        }
    }

    /**
     * Add item to first free cell found in workspace
     *
     * @param info
     */
    void addItemToFirstFreeCell(final ItemInfo info) {
        // Places the item on the first cell screen with a free 1x1 cell; if none has room, a
        // screen is appended at index screens and used: with 3 full screens, the item goes to
        // screen 3. Items placed here are not flagged new.
        int screens = getChildCount();
        CellLayout cellLayout = null;

        View item = null;

        int emptyCell[] = new int[2];
        for (int i = 0; i < screens; i++) {
            if (getChildAt(i) instanceof CellLayout) {
                cellLayout = (CellLayout) getChildAt(i);
                if (cellLayout.getOccupancy(null, null).hasVacantArea(emptyCell, 1, 1)) {
                    item = launcher.createShortcutView(R.layout.icon, cellLayout, info);

                    cellLayout.addView(item);
                    item.setHapticFeedbackEnabled(false);
                    item.setOnLongClickListener(longClickListener);
                    CellLayoutParams params = (CellLayoutParams) item.getLayoutParams();
                    params.cellX = emptyCell[0];
                    params.cellY = emptyCell[1];

                    info.isNewItem = false;
                    info.container = getDefaultContainer();
                    info.screen = i;
                    cellLayout.placeInCell(item, emptyCell);
                    return;
                }
            }
        }
        addScreens(1);
        cellLayout = (CellLayout) getChildAt(screens);
        if (cellLayout.getOccupancy(null, null).hasVacantArea(emptyCell, 1, 1)) {
            item = launcher.createShortcutView(R.layout.icon, cellLayout, info);

            cellLayout.addView(item);
            item.setHapticFeedbackEnabled(false);
            item.setOnLongClickListener(longClickListener);
            CellLayoutParams params = (CellLayoutParams) item.getLayoutParams();
            params.cellX = emptyCell[0];
            params.cellY = emptyCell[1];

            info.isNewItem = false;
            info.container = getDefaultContainer();
            info.screen = screens;
            cellLayout.placeInCell(item, emptyCell);
        }
    }


    /** {@inheritDoc} */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While busy or in overview mode the event is declined; otherwise every event is consumed
        // and the menu panel is hidden first.
        if (launcher.isBusy() || overviewMode) {
            if(debugTouch)Log.d(TAG,"onTouchEvent() return false");
            return false;
        }

        launcher.hideMenuPanel();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(ev);

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // A down stops any running snap, so the strip stays under the finger.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            lastTouchX = ev.getX();
            activePointerId = ev.getPointerId(0);
            if (touchState == TOUCH_STATE_SCROLLING) {
                enableChildCacheRange(currentScreen - 1, currentScreen + 1);
            }
            break;

        case MotionEvent.ACTION_MOVE:
            if (touchState == TOUCH_STATE_SCROLLING) {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0)
                    break;
                final float x = ev.getX(pointerIndex);
                // A positive delta means the finger moved left and content scrolls right;
                // scrollStartX tracks it within the strip, never below 0 nor past the last
                // screen's right edge minus the width. With three 480 px screens the limit is 960:
                // at 900, a delta of 100 adds only 60.
                final float deltaX = lastTouchX - x;
                lastTouchX = x;

                if (deltaX < 0.0f) {
                    // Drag right.
                    if (scrollStartX > 0) {
                        scrollStartX += Math.max(-scrollStartX, deltaX);
                        lastScrollTime = (float) System.nanoTime() / 1000000000.0f;
                        // Redraws only for moves larger than 2 px in either direction.
                        if (deltaX < -2) {
                            invalidate();
                        }
                    }
                } else if (deltaX > 0.0f) {
                    float availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollStartX
                            - (getWidth());

                    if (availableToScroll > 0) {
                        scrollStartX += Math.min(availableToScroll, deltaX);
                        lastScrollTime = (float) System.nanoTime() / 1000000000.0f;
                        if (deltaX > 2) {
                            invalidate();
                        }
                    }
                }

                // canScroll can veto the move in edit mode; otherwise the view scrolls by the
                // delta.
                if (deltaX != 0.0f && canScroll(deltaX)) {
                    scrollBy((int) deltaX, 0);
                }
            }
            break;

        case MotionEvent.ACTION_UP:
            if (touchState == TOUCH_STATE_SCROLLING) {
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity is in pixels per second, capped at the maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityX = (int) velocityTracker.getXVelocity(activePointerId);

                int width = getWidth();
                // With width 480 and scroll 800, the nearest page is (800+240)/480 = 2 and the
                // position is 1.667.
                int whichScreen = (int) (mScrollX + (width / 2)) / width;
                float scrolledPos = (float) mScrollX / width;


                // A fast fling right from screen 2 in that case goes to screen 1, because the
                // position is left of page 2; a fling left uses the mirror rule, and slower
                // releases snap to the nearest page.
                if (velocityX > 500 && currentScreen > 0) {
                    snapToScreen(Math.min(whichScreen, scrolledPos < whichScreen ?
                            currentScreen - 1 : currentScreen), velocityX, true);
                } else if (velocityX < -500 && currentScreen < getChildCount() - 1) {
                    snapToScreen(Math.max(whichScreen, scrolledPos > whichScreen ?
                            currentScreen + 1 : currentScreen), velocityX, true);
                } else {
                    snapToScreen(whichScreen, 0, false);
                }

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
            }

            // The state resets on every up, even when no scroll was under way.
            touchState = TOUCH_STATE_REST;
            activePointerId = INVALID_POINTER;
            break;
        case MotionEvent.ACTION_CANCEL:
            touchState = TOUCH_STATE_REST;
            activePointerId = INVALID_POINTER;
            break;
        default:
            break;
        }

        return true;
    }

    @Override
    public void computeScroll() {
        // Dim alpha is recomputed each frame from the scroll position.
        updateDimAlpha();
        // While the scroller runs, the view follows it and asks for another frame; when it has
        // ended with a snap pending, the target becomes the current screen, nextScreen returns to
        // -1 and caches are dropped.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (nextScreen != -1) {
            currentScreen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
            if (screenIndicator != null) {
                screenIndicator.setLevel(currentScreen);
                // Indicator and launcher mode are updated only when an indicator has been set.
                Launcher.setMode(currentScreen);
            }
            nextScreen = -1;
            disableChildCacheRange();
            // A SearchLayout at index 0 is shown only while it is the current screen.
            if (getChildAt(0) instanceof SearchLayout) {
                SearchLayout searchLayout = (SearchLayout) getChildAt(0);
                if (currentScreen == 0) {
                    searchLayout.show();
                } else {
                    searchLayout.hide();
                }
            }
        } else if (touchState == TOUCH_STATE_SCROLLING) {
            // During a finger scroll a frame is requested when scrollStartX and the scroll
            // position differ by more than 5 px.
            final float now = System.nanoTime() / 1000000000.0f;
            final float dx = scrollStartX - mScrollX;
            lastScrollTime = now;

            if (dx > 5.0f || dx < -5.0f) {
                updateDimAlpha();
                postInvalidate();
            }

        }

        // Screens next to the current one follow the edit state on every scroll pass.
        updateCacheRange(currentScreen - 1, currentScreen + 1);
    }

    private void updateDimAlpha() {
        // Dimming fades with the scroll position: full 0.6 up to 110 px, none from 320 px, linear
        // between; at 215 px it is 0.6 × (1 − 105/210) = 0.3.
        if (launcher.isWorkspaceLoading()) {
            dimAlpha = 0.0f;
        } else if (mScrollX >= 320f) {
            dimAlpha = 0.0f;
        } else if (mScrollX > 110f) {
            dimAlpha = 0.6f * (1.0f - ((mScrollX - 110f) / 210f));
        } else {
            dimAlpha = 0.6f;
        }
    }

    private boolean canScroll(float delta) {
        // In edit mode, with the scroll at or below 320 px, moves toward the left are refused.
        if (editing && mScrollX <= 320 && delta < 0) {
            return false;
        }
        return true;
    }

    public void clearCellLayouts() {
        // Both reset methods reset every cell screen; this one reads the count once, while
        // resetCellLayouts rereads it on each pass.
        int count = getChildCount();
        for (int j = 0; j < count; j++) {
            if (getChildAt(j) instanceof CellLayout) {
                CellLayout layout = (CellLayout) getChildAt(j);
                layout.reset();
            }
        }
    }

    void resetCellLayouts() {
        int i = 0;
        while (getChildCount() > i) {
            if (getChildAt(i) instanceof CellLayout) {
                final CellLayout cellLayout = (CellLayout) getChildAt(i);
                cellLayout.reset();
            }
            i++;
        }
    }

    public void updateWallpaperOffset() {
        // Wallpaper steps are one per screen gap and the offset stays at 0.5: with 5 screens the
        // step is 0.25. Nothing happens before the view has a window.
        if (getWindowToken() != null) {
            wallpaperManager.setWallpaperOffsetSteps(1.0f / (getChildCount() - 1), 0.0f);
            wallpaperManager.setWallpaperOffsets(getWindowToken(), 0.5f, 0.0f);
        }
    }

    public float getWallpaperScrollFraction() {
        // Always 0.5, matching the fixed offset set in updateWallpaperOffset.
        return 0.5f;
    }

    private int[] findCell(int x, int y, int spanX, int spanY, View ignoreView, CellLayout layout, int[] recycle) {
        // The occupancy snapshot is built once and reused for later calls until clearDropTarget,
        // so a snapshot from acceptDrop is used as is.
        if (cellChooser == null) {
            cellChooser = layout.getOccupancy(null, ignoreView);
        }
        return layout.findNearestCell(x, y, spanX, spanY, cellChooser, recycle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Visible children are placed left to right, each starting where the previous ended: three
        // 480 px screens sit at 0, 480 and 960. GONE children take no space.
        int count = getChildCount();
        if(debugLayout)Log.d(TAG,"onLayout() count: " + count);


        for (int i = 0 ,x =0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                if(debugLayout)Log.d(TAG,"onLayout() i:"+i+" child:"+child+" w:"+childWidth+" h:"+childHeight);
                child.layout(x, 0, x + childWidth, child.getMeasuredHeight());
                x += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Outside overview mode both dimensions must be EXACTLY; an inexact spec throws.
        if (widthMode != MeasureSpec.EXACTLY && !overviewMode) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY && !overviewMode) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        // Children get the given height minus the launcher's preferred cell size: 800 px less 96
        // px gives 704 px, with the same width spec.
        int height = MeasureSpec.getSize(heightMeasureSpec) - launcher.getPreferredCellSize();
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);

        int childCount = getChildCount();
        int maxHeight = 0;
        int maxWidth = 0;
        if(debugLayout)Log.d(TAG,"onMeasure() height:"+height+" width:"+width+" count:"+childCount);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (overviewMode && child instanceof CellLayout) {
                ((CellLayout) child).setOverview(overviewMode);
            }
            // Measurement
            child.measure(widthMeasureSpec, heightMeasureSpec);
            maxWidth = maxWidth > child.getMeasuredWidth() ? maxWidth : child.getMeasuredWidth();
            maxHeight = maxHeight > child.getMeasuredHeight() ? maxHeight : child.getMeasuredHeight();
        }


        // In overview mode the workspace sizes itself to its largest child; otherwise the size
        // from super.onMeasure stands.
        if (overviewMode) {
            if(debugLayout)Log.d(TAG,"onMeasure() got maxWidth:"+maxWidth+" maxHeight:"+maxHeight);
            setMeasuredDimension(maxWidth, maxHeight);
        }

        // On the first measure, and after a restore, the scroll jumps to currentScreen times the
        // width, 960 px for screen 2 at 480 px, with the scrollbar off during the jump; the
        // wallpaper offset is set only outside overview mode.
        if (firstLayout) {
            if(debugLayout)Log.d(TAG,"onMeasure First layout");
            setHorizontalScrollBarEnabled(false);
            scrollTo(currentScreen * width, 0);
            setHorizontalScrollBarEnabled(true);
            if (!overviewMode) {
                updateWallpaperOffset();
            }
            firstLayout = false;
        }

    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A saved index of -1 is ignored; otherwise the screen is restored, and firstLayout makes
        // the next measure scroll there.
        SavedState currentState = (SavedState) state;
        super.onRestoreInstanceState(currentState.getSuperState());
        if (currentState.currentScreen != -1) {
            currentScreen = currentState.currentScreen;
            firstLayout = true;
            if (screenIndicator != null) {
                screenIndicator.setLevel(currentScreen);
                Launcher.setMode(currentScreen);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable state = super.onSaveInstanceState();
        // Only the current screen index is saved beside the superclass state.
        SavedState savedState = new SavedState(state);
        savedState.currentScreen = currentScreen;
        return savedState;
    }

    public int getCellCountX() {
        // Reports the grid of the first cell screen found, or 0 when there is none.
        int cellCountX = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (getChildAt(i) instanceof CellLayout) {
                CellLayout cellLayout = (CellLayout) getChildAt(i);
                cellCountX = cellLayout.getCellCountX();
                break;
            }
        }
        return cellCountX;
    }

    public int getCellCountY() {
        int cellCountY = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (getChildAt(i) instanceof CellLayout) {
                CellLayout cellLayout = (CellLayout) getChildAt(i);
                cellCountY = cellLayout.getCellCountY();
                break;
            }
        }
        return cellCountY;
    }

    /**
     * Return the index of the given screen, -1 if it is not a child of the workspace.
     *
     * @param cellLayout
     * @return
     */
    int indexOfScreen(CellLayout cellLayout) {
        // Scanning continues past a match, so the last matching index is returned, and -1 when
        // none matches.
        int index = -1;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) == cellLayout) {
                index = i;
                continue;
            }
        }
        return index;
    }

    boolean isCurrentScreen(CellLayout cellLayout) {
        int screenIndex = indexOfScreen(cellLayout);
        return screenIndex == currentScreen;
    }

    CellLayout addScreens(int numberOfScreens) {
        // Each new screen is inflated through the launcher, gets the long-click listener, launcher
        // and cache settings, and is interactive unless in overview mode. Screens go to the end;
        // the last one added is returned, or null when asked for none.
        CellLayout newLayout = null;

        for (int i = 0; i < numberOfScreens; i++) {
            CellLayout layout = launcher.inflateCellLayout(this);
            layout.setOnLongClickListener(longClickListener);
            layout.setInteractive(!overviewMode);
            layout.setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
            layout.setAnimationCacheEnabled(true);
            layout.setLauncher(launcher);
            addView(layout);
            newLayout = layout;
        }

        if (screenIndicator != null) {
            screenIndicator.setCount(getChildCount());
        }

        return newLayout;
    }

    private void placeDraggedView(int x, int y, Object dragInfo, CellLayout layout, DragSession dragSession) {
        // A dropped view from another source always takes a 1x1 cell at the end of the layout's
        // child order.
        placeView(x, y, dragInfo, layout, false, dragSession);
    }

    private void placeView(int x, int y, Object dragInfo, CellLayout layout, boolean insertAtFirst, DragSession dragSession) {
        // The view is detached from any current parent first, since a view can only have one
        // parent.
        final View view = ((CellInfo) dragInfo).view;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        layout.addView(view, insertAtFirst ? 0 : -1);
        view.setHapticFeedbackEnabled(false);
        view.setOnLongClickListener(longClickListener);

        if (((AppIcon) view).isFolderIcon() && ((AppIcon) view).getIcon() instanceof DropTarget) {
            dragController.addDropTarget((DropTarget) ((AppIcon) view).getIcon());
        }

        // The nearest cell to the pixel position becomes the view's cell, and its tag records the
        // default container and the current screen.
        targetCell = findCell(x, y, 1, 1, view, layout, targetCell);
        CellLayoutParams lp = (CellLayoutParams) view.getLayoutParams();
        lp.cellX = targetCell[0];
        lp.cellY = targetCell[1];

        PlacedItemInfo bi = (PlacedItemInfo) view.getTag();
        bi.container = getDefaultContainer();
        bi.screen = currentScreen;

        layout.placeInCell(view, targetCell);

        // On API 11 and later the tracked drag view goes to the drag layer, and only when a
        // session was supplied.
        if (this.dragInfo != null && dragSession != null && Build.VERSION.SDK_INT >= 11) {
            launcher.getDragLayer().addDragView(dragSession, this.dragInfo.view);
        }
    }

    @Override
    public void onDragMove(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session, Object dragInfo) {
        // A foreign drop is placed on the screen in view. A drag that started here is reparented
        // when the user paged to another screen, then snapped to the nearest cell for its spans,
        // and a dragged folder icon becomes a drop target again. dragInfo is cleared at the end,
        // ending this workspace's tracking.
        final CellLayout layout = getCurrentCellLayout();
        if (source != this) {
            placeDraggedView(x - xOffset, y - yOffset, dragInfo, layout, session);
        } else {
            if (this.dragInfo != null) {

                final View view = this.dragInfo.view;

                final int currentScreen;
                if (mScroller.isFinished()) {
                    currentScreen = this.currentScreen;
                } else {
                    currentScreen = nextScreen;
                }
                // Reparent the view if we need to
                if (currentScreen != this.dragInfo.screen) {
                    // Moving to another layout resets all cell layouts so no screen keeps state
                    // from the old position.
                    final CellLayout originalParent = (CellLayout) getChildAt(this.dragInfo.screen);
                    originalParent.removeView(view);
                    layout.addView(view);
                    clearCellLayouts();
                }

                targetCell = findCell(x - xOffset, y - yOffset, this.dragInfo.spanX,
                        this.dragInfo.spanY, view, layout, targetCell);
                final CellLayoutParams lp = (CellLayoutParams) view.getLayoutParams();
                lp.cellX = targetCell[0];
                lp.cellY = targetCell[1];

                PlacedItemInfo bi = (PlacedItemInfo) view.getTag();
                bi.container = getDefaultContainer();
                bi.screen = currentScreen;

                layout.placeInCell(view, targetCell);
                if (((AppIcon) view).isFolderIcon() && ((AppIcon) view).getIcon() instanceof DropTarget) {
                    dragController.addDropTarget((DropTarget) ((AppIcon) view).getIcon());
                }

                if (Build.VERSION.SDK_INT >= 11) {
                    launcher.getDragLayer().addDragView(session, view);
                }
            }
            this.dragInfo = null;
        }
    }

    public void setOverviewMode(boolean overviewMode) {
        // Entering overview mode jumps to screen 0; since the flag is already set,
        // setCurrentScreen skips the launcher mode update.
        this.overviewMode = overviewMode;
        if (overviewMode) {
            setCurrentScreen(0);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The listener is stored for screens and items added later and applied to every child; the
        // workspace itself does not register it.
        longClickListener = l;
        int count = getChildCount();
        for (int j = 0; j < count; j++) {
            getChildAt(j).setOnLongClickListener(l);
        }
    }

    /**
     * Scrolls one screen to the left while dragging.
     */
    @Override
    public void scrollLeft() {
        // When idle, scrolling left stops at screen 1; during a snap it steps from the target, so
        // repeated calls chain screens.
        clearDropTarget();
        if (mScroller.isFinished()) {
            if (currentScreen > 1) {
                scrollToScreen(currentScreen - 1);
            }
        } else {
            if (nextScreen > 0) {
                scrollToScreen(nextScreen - 1);
            }
        }
    }

    /**
     * Scrolls one screen to the right while dragging.
     */
    @Override
    public void scrollRight() {
        // When idle, it stops at the last screen; during a snap it steps from the target, like
        // scrollLeft.
        clearDropTarget();
        if (mScroller.isFinished()) {
            if (currentScreen < getChildCount() - 1) {
                scrollToScreen(currentScreen + 1);
            }
        } else {
            if (nextScreen < getChildCount() - 1) {
                scrollToScreen(nextScreen + 1);
            }
        }
    }
}
