/*
 * Drives a drag from long press to drop. startDrag snapshots the dragged view into a bitmap and
 * records where the finger holds it. DragLayer then feeds every touch to onInterceptTouchEvent and
 * onTouchEvent. Each move finds the target under the finger, sends exit, enter and over calls, and
 * posts run() to page the scroller while the finger stays near a side edge. Release or cancel ends
 * in drop(), which may turn an icon into a folder, then clears the session and tells the source.
 * One scratch array, location, is shared by all these steps and is overwritten on each use.
 */
package com.caldalin.pro.ilauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Moves a dragged icon between the drop targets: it tells each target when the finger enters,
 * moves over and leaves it, drops on release, makes a folder when an icon is dropped on the middle
 * of another, and scrolls the pages when the finger rests near an edge.
 */
class DragController implements Runnable {
    static final int DRAG_ACTION_MOVE = 0;
    /**
     * Milliseconds passed to postDelayed, both before the first edge scroll and between later
     * ones.
     */
    private static final int SCROLL_DELAY = 600;

    private final Launcher launcher;
    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
    /**
     * Scratch buffer for getLocationOnScreen and toLocal; every call overwrites both slots, so
     * callers read it before the next call.
     */
    private final int[] location = new int[2];
    /**
     * Non-null exactly while a drag runs; isDragging, onTouchEvent and drawDragView all key off
     * it.
     */
    private DragSession session;
    private DragScroller scroller;
    private IBinder windowToken;
    /**
     * True while run() is posted on the launcher's handler, so move() posts it only once and
     * removes it only when it is pending.
     */
    private boolean scrollPending;
    /**
     * Raw screen coordinates of the latest touch, stored by both touch methods; startDrag reads
     * the value left by the intercept that came before the long click.
     */
    private int lastX;
    private int lastY;

    DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    void setScroller(DragScroller scroller) {
        this.scroller = scroller;
    }

    void setWindowToken(IBinder token) {
        windowToken = token;
    }

    void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    /**
     * Has no effect when no drag is running.
     */
    void setDragSource(DragSource source) {
        if (session != null) {
            session.source = source;
        }
    }

    boolean isDragging() {
        return session != null;
    }

    void startDrag(View view, DragSource source, Object dragInfo, int dragAction, boolean fromLongClick) {
        DragSession s = new DragSession();
        s.source = source;
        s.dragInfo = dragInfo;
        s.view = view;
        // Both sides are clamped to at least 1 because Bitmap.createBitmap throws on a zero width
        // or height, as for a view not yet laid out.
        s.bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(s.bitmap));
        view.getLocationOnScreen(location);
        // Finger position minus the view's top-left, e.g. finger at (300,500) and view at
        // (260,440) give offsets (40,60); drawDragView subtracts them so the picture keeps that
        // grip.
        s.xOffset = lastX - location[0];
        s.yOffset = lastY - location[1];
        // Set before onDragEnter, so the source target already sees isDragging() as true.
        session = s;
        // A source that is also a target, such as a workspace, is entered at once so the drag
        // starts inside it without waiting for a move.
        if (source instanceof DropTarget) {
            s.target = (DropTarget) source;
            toLocal(s.target);
            s.target.onDragEnter(source, location[0], location[1], s.xOffset, s.yOffset, s, dragInfo);
        }
        launcher.getDragLayer().invalidate();
    }

    /**
     * Leaves the finger's position in the target's own coordinates in location.
     */
    private void toLocal(DropTarget target) {
        ((View) target).getLocationOnScreen(location);
        // Screen position minus the target's top-left, e.g. finger at (500,900) over a target at
        // (0,200) leaves (500,700).
        location[0] = lastX - location[0];
        location[1] = lastY - location[1];
    }

    /**
     * The newest shown target under the finger that allows the drop; the workspaces always do.
     */
    private DropTarget findDropTarget() {
        // Walks from the newest registration back, so folder icons and open folder content, added
        // after the workspace and dock, win over the page under them.
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            View view = (View) target;
            // Hidden targets are skipped; a Workspace is never asked isDropAllowed, while any
            // other target that refuses the item is passed over.
            if (!view.isShown() || (!(target instanceof Workspace) && !target.isDropAllowed(session.dragInfo))) {
                continue;
            }
            view.getLocationOnScreen(location);
            // Half-open bounds: the right and bottom edge pixels belong to the next view.
            if (lastX >= location[0] && lastX < location[0] + view.getWidth()
                    && lastY >= location[1] && lastY < location[1] + view.getHeight()) {
                return target;
            }
        }
        return null;
    }

    boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recorded even when no drag runs, which gives startDrag the finger position for its
        // offsets.
        lastX = (int) ev.getRawX();
        lastY = (int) ev.getRawY();
        // Once a drag is running, the layer takes the touch stream away from its children.
        return session != null;
    }

    boolean onTouchEvent(MotionEvent ev) {
        if (session == null) {
            return false;
        }
        lastX = (int) ev.getRawX();
        lastY = (int) ev.getRawY();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            move();
            break;
        case MotionEvent.ACTION_UP:
            // The last move runs first so the target receiving the drop matches the release point.
            move();
            drop(true);
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancel drops with no target, so the source hears of a failed drop.
            drop(false);
            break;
        default:
            break;
        }
        return true;
    }

    private void move() {
        DragSession s = session;
        DropTarget target = findDropTarget();
        // Exit goes to the old target before enter goes to the new one; exit is also told which
        // target comes next, which may be null.
        if (target != s.target) {
            if (s.target != null) {
                toLocal(s.target);
                s.target.onDragExit(s.source, location[0], location[1], s.xOffset, s.yOffset, s, s.dragInfo, target);
            }
            s.target = target;
            if (target != null) {
                toLocal(target);
                target.onDragEnter(s.source, location[0], location[1], s.xOffset, s.yOffset, s, s.dragInfo);
            }
        }
        if (target != null) {
            toLocal(target);
            target.onDragOver(s.source, location[0], location[1], s.xOffset, s.yOffset, s, s.dragInfo);
        }
        int width = launcher.getDragLayer().getWidth();
        // Edge scrolling only happens over the scroller, in the outer tenth of each side; with a
        // width of 1080 that is x below 108 or above 972.
        boolean nearEdge = target == scroller && (lastX < width / 10 || lastX > width - width / 10);
        if (nearEdge && !scrollPending) {
            scrollPending = true;
            launcher.mHandler.postDelayed(this, SCROLL_DELAY);
        } else if (!nearEdge && scrollPending) {
            scrollPending = false;
            launcher.mHandler.removeCallbacks(this);
        }
        launcher.getDragLayer().invalidate();
    }

    /**
     * Scrolls one page toward the edge the finger rests at, again and again while it stays.
     */
    public void run() {
        // Stops a post that was already queued when the drag ended or the scroll was cancelled.
        if (session == null || !scrollPending) {
            return;
        }
        // The side is chosen by the half of the screen the finger is in.
        if (lastX < launcher.getDragLayer().getWidth() / 2) {
            scroller.scrollLeft();
        } else {
            scroller.scrollRight();
        }
        // Reposts itself, so paging repeats every SCROLL_DELAY while scrollPending stays true.
        launcher.mHandler.postDelayed(this, SCROLL_DELAY);
    }

    /**
     * The home page's icon under the finger when the finger is near its middle, else null.
     */
    private View iconUnder(Workspace workspace, int x, int y) {
        View child = workspace.getChildAt(workspace.getCurrentScreen());
        // A dragged folder never makes a folder, and neither does a page that is not a CellLayout.
        if (!(child instanceof CellLayout) || ((AppIcon) session.view).isFolderIcon()) {
            return null;
        }
        CellLayout page = (CellLayout) child;
        int cellWidth = Math.max(1, page.getCellWidth());
        // Row height is derived from the page height; both sizes are kept at least 1 so the
        // divisions below cannot divide by zero.
        int cellHeight = Math.max(1, page.getHeight() / page.getCellCountY());
        int[] cell = {x / cellWidth, y / cellHeight};
        View view = page.getViewAtCell(cell, session.view);
        // Middle means within a quarter cell of the cell centre on both axes, e.g. cellWidth 200
        // and x 310 give column 1 and |310-200-100| = 10, under 50.
        boolean middle = Math.abs(x - cell[0] * cellWidth - cellWidth / 2) < cellWidth / 4
                && Math.abs(y - cell[1] * cellHeight - cellHeight / 2) < cellHeight / 4;
        if (middle && view instanceof AppIcon && view.getTag() instanceof ItemInfo) {
            return view;
        }
        return null;
    }

    private void drop(boolean released) {
        DragSession s = session;
        // A cancelled drag never reaches a target, so success stays false.
        DropTarget target = released ? s.target : null;
        boolean success = false;
        if (target != null) {
            toLocal(target);
            int x = location[0];
            int y = location[1];
            // Folders form only on the workspace, never in the dock.
            View other = target == launcher.getWorkspace() ? iconUnder(launcher.getWorkspace(), x, y) : null;
            if (other != null) {
                // The icon under the finger becomes a folder, the dragged view goes inside, and
                // the folder icon is reported to the source as the target.
                AppIcon folder = launcher.getWorkspace().createFolderFromView((CellLayout) other.getParent(), other);
                ((FolderIcon) folder.getIcon()).addItem(s.view);
                target = (DropTarget) folder.getIcon();
                success = true;
            } else if (target.acceptDrop(s.source, x, y, s.xOffset, s.yOffset, s, s.dragInfo)) {
                target.onDragMove(s.source, x, y, s.xOffset, s.yOffset, s, s.dragInfo);
                success = true;
            }
        }
        // The session is cleared and any edge scroll stopped before the source is called back, so
        // isDragging() is already false inside onDropCompleted.
        session = null;
        scrollPending = false;
        launcher.mHandler.removeCallbacks(this);
        s.source.onDropCompleted((View) target, success, s.dragInfo, s);
        // Recycled only after the session is cleared, so drawDragView can no longer draw it.
        s.bitmap.recycle();
        launcher.getDragLayer().invalidate();
    }

    void drawDragView(Canvas canvas, View layer) {
        if (session != null) {
            layer.getLocationOnScreen(location);
            // The snapshot is drawn at the finger minus the grip offset, shifted from screen
            // coordinates into the layer's own.
            canvas.drawBitmap(session.bitmap, lastX - session.xOffset - location[0], lastY - session.yOffset - location[1], null);
        }
    }
}
