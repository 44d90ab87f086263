/*
 * Checks the launcher's model against both its views and its favorites content provider. Sample
 * apps are installed before each launch, and the model under test is the one held by
 * LauncherApplication. Tests move icons by touch, send package broadcasts, run PackageChangeTask
 * directly or post to a MainThreadQueue. Each then calls Start.settle() so queued work reaches the
 * workspace before the assertions. rows() ties what is on screen to stored rows by counting
 * provider entries whose intent text names a package.
 */
package com.caldalin.pro.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private LauncherModel model;

    @Before
    public void start() {
        Start.installSampleApps();
        controller = Start.launch(Launcher.class);
        launcher = controller.get();
        // The model is read from the application object, not from the Launcher activity.
        model = ((LauncherApplication) RuntimeEnvironment.getApplication()).model;
    }

    /**
     * Sends the broadcast with a package: URI and settles, so the receivers' posted work has
     * finished before the caller looks.
     */
    private static void broadcast(String action, String packageName) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        Start.settle();
    }

    /**
     * Counts favorites rows whose intent column contains the package followed by a slash. For
     * com.example.notes the pattern is %com.example.notes/%, which matches the component part of
     * the stored intent text. The cursor is closed once it has been counted.
     */
    private int rows(String packageName) {
        Cursor c = launcher.getContentResolver().query(FavoritesContract.CONTENT_URI, null,
                "intent LIKE ?", new String[]{"%" + packageName + "/%"}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void firstStartShowsDefaultFavoritesThenTheOtherApps() {
        // On first start Settings is expected in column 0, and Phone inside the Dock two parents
        // up from its icon.
        CellLayoutParams settings = (CellLayoutParams) Ui.icon(launcher, "Settings").getLayoutParams();
        assertEquals(0, settings.cellX);
        assertTrue(Ui.icon(launcher, "Phone").getParent().getParent() instanceof Dock);
        assertNotNull(Ui.icon(launcher, "Notes"));
        // Notes is not among the defaults but still gets exactly one stored row, added after them.
        assertEquals(1, rows("com.example.notes"));
    }

    @Test
    public void movesInEditModeAreKeptWhenTheLauncherIsRecreatedBeforeBack() throws Exception {
        AppIcon notes = Ui.icon(launcher, "Notes");
        Ui.longPress(notes);
        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(1);
        // The drop point is 20 px past the start of column 3 and of the last quarter of the page
        // height, which the assertions below expect to land in cell (3, 3).
        Ui.drag(notes, 3 * page.getCellWidth() + 20, 3 * page.getHeight() / 4 + 20);
        int[] dock = Ui.center(launcher.findViewById(R.id.dock));
        // A point 40 px left of the dock's centre drops Gallery into the dock.
        Ui.drag(Ui.icon(launcher, "Gallery"), dock[0] - 40, dock[1]);
        // Recreating before leaving edit mode checks that the moves were already saved, not only
        // when Back ends edit mode.
        controller.recreate();
        launcher = controller.get();
        Start.settle();
        CellLayoutParams lp = (CellLayoutParams) Ui.icon(launcher, "Notes").getLayoutParams();
        assertEquals(3, lp.cellX);
        assertEquals(3, lp.cellY);
        assertEquals(launcher.findViewById(R.id.dock), Ui.icon(launcher, "Gallery").getParent().getParent());
    }

    @Test
    public void installedAppGetsAnIconAndRemovedAppLosesIt() {
        Start.installApp("com.example.maps", "com.example.maps.MapsActivity", "Maps");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.maps");
        AppIcon maps = Ui.icon(launcher, "Maps");
        assertNotNull(maps);
        assertEquals(1, rows("com.example.maps"));
        shadowOf(launcher.getPackageManager()).removePackage("com.example.maps");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.maps");
        assertNull(Ui.icon(launcher, "Maps"));
        assertEquals(0, rows("com.example.maps"));
    }

    @Test
    public void opsThreeAndFourRemoveAndAnUnknownOpChangesNothing() {
        int before = model.allAppsList.data.size();
        // The tasks run on the test thread. Op 9 must leave the app list unchanged, while ops 4
        // and 3 each remove one app, so the size drops by 2.
        new PackageChangeTask(model, 9, new String[]{"com.example.notes"}).run();
        assertEquals(before, model.allAppsList.data.size());
        new PackageChangeTask(model, 4, new String[]{"com.example.notes"}).run();
        new PackageChangeTask(model, 3, new String[]{"com.android.browser"}).run();
        assertEquals(before - 2, model.allAppsList.data.size());
        // The list shrinks as soon as run() returns, but the icons only disappear after settling.
        Start.settle();
        assertNull(Ui.icon(launcher, "Notes"));
        assertNull(Ui.icon(launcher, "Browser"));
    }

    @Test
    public void mainThreadQueueRunsTasksInOrder() {
        List<String> ran = new ArrayList<String>();
        MainThreadQueue queue = new MainThreadQueue();
        queue.post(() -> ran.add("a"));
        queue.post(new DelayedTask(null, null, null) {
            @Override
            public void run() {
                ran.add("idle");
            }
        });
        queue.post(() -> ran.add("b"));
        // Posting runs nothing at once. After settling the tasks run in the order they were
        // posted, with the DelayedTask subclass taking its turn between the two lambdas.
        assertTrue(ran.isEmpty());
        Start.settle();
        assertEquals(List.of("a", "idle", "b"), ran);
    }

    @Test
    public void favoriteAttributesXAndYAreTheCell() {
        // Attribute values stay strings: x and y fill cellX and cellY, an unknown name sets
        // nothing, and spanX stays null.
        FavoriteItemInfo item = new FavoriteItemInfo(null);
        item.setAttribute("x", "2");
        item.setAttribute("y", "3");
        item.setAttribute("unknown", "1");
        assertEquals("2", item.cellX);
        assertEquals("3", item.cellY);
        assertNull(item.spanX);
    }
}
