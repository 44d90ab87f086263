/*
 * Exercises the workspace under Robolectric: page swipes and the page indicator, edit mode's
 * badges and extra page, and dragging icons to cells, across the page edge and into the dock. It
 * also checks how the nearest free cell is found. Each test launches Launcher over the sample
 * apps; screen 1 is current at start and screen 0 is the search page. Touches go through Ui
 * helpers with idle time between them, so scrolling can finish before positions are checked.
 */
package com.caldalin.pro.ilauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditModeTest {
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private Workspace workspace;

    @Before
    public void start() {
        Start.installSampleApps();
        controller = Start.launch(Launcher.class);
        launcher = controller.get();
        workspace = launcher.getWorkspace();
    }

    /**
     * True when any child other than the icon's own view is visible, that is, when a badge shows.
     */
    private static boolean badgeShown(AppIcon icon) {
        for (int i = 0; i < icon.getChildCount(); i++) {
            if (icon.getChildAt(i) != icon.getIcon() && icon.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void swipeMovesOnePageAndTheIndicatorFollows() {
        assertEquals(1, workspace.getCurrentScreen());
        // With screen 1 current, the first dot is half-transparent white (alpha 0x80) and the
        // second is opaque white.
        assertArrayEquals(new int[]{0x80FFFFFF, 0xFFFFFFFF}, dots());
        int w = workspace.getWidth();
        // The finger drags from a quarter of the width to three quarters, in five moves of a tenth
        // each, 16 ms apart; for w = 480 the x values are 120, then 168 up to 360, and the finger
        // lifts at 360.
        Ui.touch(workspace, MotionEvent.ACTION_DOWN, w / 4, 300);
        for (int i = 1; i <= 5; i++) {
            Ui.touch(workspace, MotionEvent.ACTION_MOVE, w / 4 + i * w / 10, 300);
            Ui.idle(16);
        }
        Ui.touch(workspace, MotionEvent.ACTION_UP, w / 4 + w / 2, 300);
        Ui.idle(1000);
        // Dragging rightward brings in the page on the left, so screen 1 gives way to 0 and the
        // dot colours swap.
        assertEquals(0, workspace.getCurrentScreen());
        assertEquals(0, Launcher.sMode);
        assertArrayEquals(new int[]{0xFFFFFFFF, 0x80FFFFFF}, dots());
    }

    /**
     * The colours of the indicator's two dots as drawn; the current page's is white.
     */
    private int[] dots() {
        View indicator = launcher.findViewById(R.id.indicator);
        // Draws the indicator into a bitmap and samples its vertical middle at one quarter and
        // three quarters of its width, where the two dots are expected.
        Bitmap dots = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(dots));
        int y = indicator.getHeight() / 2;
        return new int[]{dots.getPixel(indicator.getWidth() / 4, y), dots.getPixel(indicator.getWidth() * 3 / 4, y)};
    }

    @Test
    public void longPressShowsBadgesAndBackLeavesEditMode() {
        AppIcon notes = Ui.icon(launcher, "Notes");
        Ui.longPress(notes);
        assertTrue(badgeShown(notes));
        // Edit mode adds a third page. Back hides the badges at once, and after 500 ms the extra
        // page is gone.
        assertEquals(3, workspace.getChildCount());
        launcher.onBackPressed();
        assertFalse(badgeShown(notes));
        Ui.idle(500);
        assertFalse(badgeShown(notes));
        assertEquals(2, workspace.getChildCount());
    }

    @Test
    public void dragMovesIconToFreeCell() throws Exception {
        AppIcon notes = Ui.icon(launcher, "Notes");
        Ui.longPress(notes);
        CellLayout page = (CellLayout) workspace.getChildAt(1);
        int[] xy = new int[2];
        page.getLocationOnScreen(xy);
        // A cell's height is taken as a quarter of the page height. Aiming a third of the way into
        // cell (2, 2) must place the icon in exactly that cell.
        int cw = page.getCellWidth(), ch = page.getHeight() / 4;
        Ui.drag(notes, xy[0] + 2 * cw + cw / 3, xy[1] + 2 * ch + ch / 3);
        CellLayoutParams lp = (CellLayoutParams) notes.getLayoutParams();
        assertEquals(page, notes.getParent());
        assertEquals(2, lp.cellX);
        assertEquals(2, lp.cellY);
    }

    /**
     * Enters edit mode on the icon, holds it at the right edge until the next page shows and drops
     * it there.
     */
    private void dragToTheNextPage(AppIcon icon, int nextPage) throws Exception {
        Ui.longPress(icon);
        int[] c = Ui.center(icon);
        Ui.touch(icon, MotionEvent.ACTION_DOWN, c[0], c[1]);
        // The 210 ms hold and the one-pixel move come before the jump to the right edge; two moves
        // at the edge and a second of idle let the workspace scroll to the next page.
        Thread.sleep(210);
        Ui.touch(icon, MotionEvent.ACTION_MOVE, c[0] + 1, c[1]);
        Ui.touch(icon, MotionEvent.ACTION_MOVE, workspace.getWidth() - 5, 200);
        Ui.touch(icon, MotionEvent.ACTION_MOVE, workspace.getWidth() - 4, 200);
        Ui.idle(1000);
        assertEquals(nextPage, workspace.getCurrentScreen());
        // The drop at (150, 200) on the new page must reparent the icon to that page.
        Ui.touch(icon, MotionEvent.ACTION_MOVE, 150, 200);
        Ui.touch(icon, MotionEvent.ACTION_UP, 150, 200);
        Ui.idle(500);
        assertEquals(workspace.getChildAt(nextPage), icon.getParent());
    }

    @Test
    public void dragToTheEdgeMovesIconToTheNextPage() throws Exception {
        AppIcon notes = Ui.icon(launcher, "Notes");
        dragToTheNextPage(notes, 2);
        // After the first move, Back keeps three pages, since the icon now sits on page 2.
        launcher.onBackPressed();
        assertEquals(3, workspace.getChildCount());
        // Moved on once more, it leaves an empty page left of the current one, which Back removes.
        dragToTheNextPage(notes, 3);
        launcher.onBackPressed();
        Ui.idle(500);
        assertEquals(3, workspace.getChildCount());
        assertEquals(2, workspace.getCurrentScreen());
        assertEquals(workspace.getChildAt(2), notes.getParent());
        // Recreating the launcher must restore both the current screen 2 and Notes on that page.
        controller.recreate();
        Start.settle();
        Workspace restored = controller.get().getWorkspace();
        assertEquals(2, restored.getCurrentScreen());
        assertEquals(restored.getChildAt(2), Ui.icon(controller.get(), "Notes").getParent());
    }

    @Test
    public void editModeRefusesTheSearchPageAndDropsTakeTheNearestFreeCell() {
        Ui.longPress(Ui.icon(launcher, "Notes"));
        // In edit mode the search page is refused: scrolling to screen 0 settles back on screen 1.
        workspace.scrollToScreen(0);
        Ui.idle(600);
        assertEquals(1, workspace.getCurrentScreen());
        CellLayout page = (CellLayout) workspace.getChildAt(1);
        // Page 1's occupancy has cell (0, 0) taken; the first vacant 1×1 cell found is (1, 1),
        // which is also the nearest to (0, 0), and a point far beyond the grid maps to the last
        // cell, (3, 3).
        CellInfo occupancy = page.getOccupancy(null, null);
        assertFalse(occupancy.isVacant(0, 0, 1, 1));
        int[] cell = new int[2];
        assertTrue(occupancy.hasVacantArea(cell, 1, 1));
        assertArrayEquals(new int[]{1, 1}, cell);
        assertArrayEquals(new int[]{1, 1}, page.findNearestCell(0, 0, 1, 1, occupancy, null));
        assertArrayEquals(new int[]{3, 3}, page.findNearestCell(1000, 1000, 1, 1, occupancy, null));
    }

    @Test
    public void iconGoesIntoTheDockAndBack() throws Exception {
        AppIcon settings = Ui.icon(launcher, "Settings");
        Ui.longPress(settings);
        View dock = launcher.findViewById(R.id.dock);
        int[] d = Ui.center(dock);
        // Dropped 40 px left of the dock's centre, Settings becomes a child of the dock's first
        // page; dragging it to (200, 300) returns it to workspace page 1.
        Ui.drag(settings, d[0] - 40, d[1]);
        assertEquals(((Workspace) dock).getChildAt(0), settings.getParent());
        Ui.drag(settings, 200, 300);
        assertEquals(workspace.getChildAt(1), settings.getParent());
    }
}
