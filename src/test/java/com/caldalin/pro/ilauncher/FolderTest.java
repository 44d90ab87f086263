/*
 * Covers folders made by dropping one app on another: their contents and stored rows, opening
 * them, and the parted screen picture drawn around an open folder's panel. It also covers
 * renaming, emptying a folder and the outline drawn per state. Setup drops Calendar on the centre
 * of Gallery and leaves edit mode with Back, so each test starts with a Folder icon holding those
 * two apps. An open folder adds a PathOverlayView as the drag layer's last child, and its owner
 * BitmapHolder carries the gap, pictures, title field and paints the tests read.
 */
package com.caldalin.pro.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void start() throws Exception {
        Start.installSampleApps();
        controller = Start.launch(Launcher.class);
        launcher = controller.get();
        // Calendar dropped on the middle of Gallery makes a folder of both.
        AppIcon calendar = Ui.icon(launcher, "Calendar");
        Ui.longPress(calendar);
        int[] g = Ui.center(Ui.icon(launcher, "Gallery"));
        Ui.drag(calendar, g[0], g[1]);
        launcher.onBackPressed();
    }

    private UserFolderInfo folderInfo() {
        // The folder icon's tag is its UserFolderInfo, so the contents and id can be read through
        // it.
        return (UserFolderInfo) Ui.icon(launcher, "Folder").getTag();
    }

    @Test
    public void droppingOnAnIconMakesAFolderHoldingBoth() {
        AppIcon folder = Ui.icon(launcher, "Folder");
        assertNotNull(folder);
        assertTrue(folder.isFolderIcon());
        assertEquals(2, folderInfo().contents.size());
        // Calendar has moved into the folder and no longer shows as a workspace icon.
        assertNull(Ui.find(launcher.getWorkspace(), AppIcon.class, "Calendar"));
    }

    @Test
    public void openFolderShowsItsAppsAndStartsThem() {
        Ui.tap(Ui.icon(launcher, "Folder"));
        Ui.idle(500);
        // Opening is animated, hence the idle; the workspace then finds the open Folder by its
        // info.
        Folder open = launcher.getWorkspace().findFolder(folderInfo());
        assertNotNull(open);
        AppIcon gallery = Ui.find(open, AppIcon.class, "Gallery");
        Ui.tap(gallery);
        assertEquals("com.example.gallery", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Renders a view at its own size into a new bitmap, so it can be compared pixel by pixel.
     */
    private static Bitmap drawn(android.view.View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void openFolderShowsOnlyThePartedPicturesAroundItsPanel() {
        Ui.tap(Ui.icon(launcher, "Folder"));
        Ui.idle(500);
        DragLayer layer = launcher.getDragLayer();
        PathOverlayView overlay = (PathOverlayView) layer.getChildAt(layer.getChildCount() - 1);
        Bitmap screen = drawn(layer);
        Bitmap pictures = drawn(overlay);
        BitmapHolder holder = overlay.owner;
        // Outside the gap rows, from gapTop to gapTop + gapHeight with two rows of slack on each
        // side, every drag-layer pixel must equal the overlay's own drawing. For example, gapTop
        // 200 and gapHeight 300 skip rows 198 to 502.
        for (int y = 0; y < screen.getHeight(); y++) {
            if (y >= holder.gapTop - 2 && y <= holder.gapTop + holder.gapHeight + 2) {
                continue;
            }
            for (int x = 0; x < screen.getWidth(); x++) {
                assertEquals(pictures.getPixel(x, y), screen.getPixel(x, y));
            }
        }
        launcher.onBackPressed();
        Ui.idle(500);
        // After Back and the close animation, the Phone icon's centre pixel is drawn again and is
        // no longer fully transparent.
        int[] phone = Ui.center(Ui.icon(launcher, "Phone"));
        assertNotEquals(0, drawn(layer).getPixel(phone[0], phone[1]));
    }

    @Test
    public void iconBorderSwitchRedrawsTheFolderAndTheAppsInIt() throws Exception {
        Bitmap before = Ui.picture(Ui.icon(launcher, "Folder"));
        // Menu item id 2 starts SettingsActivity, which is opened so its switch can be clicked.
        launcher.onOptionsItemSelected(new RoboMenuItem(2));
        SettingsActivity settings = (SettingsActivity) Ui.open(shadowOf(launcher).getNextStartedActivity());
        // Toggling the icon mask must redraw the folder icon at once, and the apps inside get a
        // white top-centre pixel.
        settings.findViewById(R.id.enabled_icon_mask).performClick();
        assertFalse(before.sameAs(Ui.picture(Ui.icon(launcher, "Folder"))));
        Ui.tap(Ui.icon(launcher, "Folder"));
        Ui.idle(500);
        Bitmap gallery = Ui.picture(Ui.icon(launcher, "Gallery"));
        assertEquals(Color.WHITE, gallery.getPixel(gallery.getWidth() / 2, 0));
    }

    @Test
    public void renamedFolderKeepsItsTitleAfterARestart() {
        Ui.tap(Ui.icon(launcher, "Folder"));
        Ui.idle(500);
        BitmapHolder holder = (BitmapHolder) ((PathOverlayView) launcher.getDragLayer()
                .getChildAt(launcher.getDragLayer().getChildCount() - 1)).owner;
        // The clear button empties the title field. Back then closes the folder, recycling the
        // first picture and keeping the new title, which must survive recreation.
        holder.clearButton.performClick();
        assertEquals("", holder.inputField.getText().toString());
        holder.inputField.setText("Tools");
        launcher.onBackPressed();
        Ui.idle(500);
        assertTrue(holder.mBitmaps.get(0).isRecycled());
        controller.recreate();
        launcher = controller.get();
        Start.settle();
        assertNotNull(Ui.icon(launcher, "Tools"));
    }

    @Test
    public void draggingTheLastAppsOutClosesAndRemovesTheFolder() throws Exception {
        // Each round opens the folder, drags one app to (120, 20) and leaves edit mode, and the
        // app must land on page 1; once the second app is out, no Folder icon remains.
        for (String app : new String[]{"Gallery", "Calendar"}) {
            Ui.tap(Ui.icon(launcher, "Folder"));
            Ui.idle(500);
            AppIcon icon = Ui.icon(launcher, app);
            Ui.longPress(icon);
            Ui.drag(icon, 120, 20);
            launcher.onBackPressed();
            assertEquals(launcher.getWorkspace().getChildAt(1), icon.getParent());
        }
        assertNull(Ui.icon(launcher, "Folder"));
    }

    @Test
    public void folderIconTakesAnAppButNotAFolder() throws Exception {
        AppIcon notes = Ui.icon(launcher, "Notes");
        Ui.longPress(notes);
        int[] f = Ui.center(Ui.icon(launcher, "Folder"));
        Ui.drag(notes, f[0], f[1]);
        launcher.onBackPressed();
        assertTrue(folderInfo().contents.contains(notes.getTag()));
        assertNull(Ui.find(launcher.getWorkspace(), AppIcon.class, "Notes"));
        // Three favourites rows now have the folder's id as their container: Gallery, Calendar and
        // Notes.
        assertEquals(3, launcher.getContentResolver().query(FavoritesContract.CONTENT_URI, null, "container=?",
                new String[]{String.valueOf(folderInfo().id)}, null).getCount());
        // A CellInfo whose view is the folder icon itself stands for a dragged folder, which
        // isDropAllowed must refuse.
        CellInfo folder = new CellInfo();
        folder.view = Ui.icon(launcher, "Folder");
        assertFalse(((FolderIcon) Ui.icon(launcher, "Folder").getIcon()).isDropAllowed(folder));
    }

    @Test
    public void outlineIsDrawnOnlyInStatesOneToThree() {
        Ui.tap(Ui.icon(launcher, "Folder"));
        Ui.idle(500);
        PathOverlayView overlay = (PathOverlayView) launcher.getDragLayer()
                .getChildAt(launcher.getDragLayer().getChildCount() - 1);
        final int[] outlines = new int[1];
        // This canvas only counts drawPath calls made with the holder's outline paint, so each
        // state's drawing is counted without looking at pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                if (paint == overlay.owner.outlinePaint) {
                    outlines[0]++;
                }
            }
        };
        // States 0 to 4 are drawn in turn, and only three of the five may draw the outline.
        for (int state = 0; state <= 4; state++) {
            overlay.owner.mState = state;
            overlay.draw(canvas);
        }
        assertEquals(3, outlines[0]);
    }
}
