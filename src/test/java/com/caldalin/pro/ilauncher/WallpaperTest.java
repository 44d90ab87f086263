/*
 * Walks the wallpaper screens reached from the launcher. Options item 1 opens a group activity
 * that lists other wallpaper apps. A view there opens WallpaperGrid, and a tap on a thumbnail
 * opens WallpaperChooser. Each screen is built from the intent the previous one started. Setting a
 * wallpaper is checked through Robolectric's ShadowWallpaperManager, either by the resource id it
 * recorded or by the bitmap it holds. The chooser's preview appears only after a delay, so the
 * helpers poll with short real sleeps and looper time.
 */
package com.caldalin.pro.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.caldalin.easywallpaper.WallpaperChooser;
import com.caldalin.easywallpaper.WallpaperGrid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private Launcher launcher;

    @Before
    public void start() {
        Start.installSampleApps();
        launcher = Start.launch(Launcher.class).get();
    }

    private Activity group() throws Exception {
        // Options item 1 starts the group activity, which Ui.open builds from the started intent.
        launcher.onOptionsItemSelected(new RoboMenuItem(1));
        return Ui.open(shadowOf(launcher).getNextStartedActivity());
    }

    private WallpaperGrid grid() throws Exception {
        Activity group = group();
        // Clicking this view in the group starts the grid activity, which is then built from that
        // intent.
        group.findViewById(0x7f08007e).performClick();
        return (WallpaperGrid) Ui.open(shadowOf(group).getNextStartedActivity());
    }

    /**
     * Taps the thumbnail and lets the chooser's preview load.
     */
    private ActivityController<WallpaperChooser> chooser(int position) throws Exception {
        WallpaperGrid grid = grid();
        GridView view = grid.findViewById(0x7f080084);
        // With a null view the position is passed as both the position and the id.
        view.performItemClick(null, position, position);
        ActivityController<WallpaperChooser> chooser = Robolectric.buildActivity(WallpaperChooser.class,
                shadowOf(grid).getNextStartedActivity()).setup();
        // Polls for up to 50 rounds of a 10 ms sleep and 16 ms of looper time, stopping once the
        // preview ImageView has a drawable. The controller is returned whether or not the preview
        // loaded.
        for (int i = 0; i < 50 && ((ImageView) chooser.get().findViewById(0x7f08007d)).getDrawable() == null; i++) {
            Thread.sleep(10);
            Ui.idle(16);
        }
        return chooser;
    }

    /**
     * The resource the home wallpaper was last set from (Robolectric keeps it), 0 when none.
     */
    private static int homeWallpaper() {
        // The shadow keeps the id in a static field, read here by reflection.
        return ReflectionHelpers.getStaticField(ShadowWallpaperManager.class, "homeScreenResId");
    }

    @Test
    public void listsOtherWallpaperAppsAndOpensThem() throws Exception {
        Activity group = group();
        ViewGroup rows = group.findViewById(0x7f08000b);
        // Only the sample Gallery app is listed, in a single row, and tapping that row starts its
        // GalleryActivity.
        assertEquals(1, rows.getChildCount());
        assertEquals("Gallery", Ui.find(rows, android.widget.TextView.class, "Gallery").getText().toString());
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(group).getNextStartedActivity();
        assertEquals("com.example.gallery.GalleryActivity", opened.getComponent().getClassName());
        group.findViewById(0x7f080026).performClick();
        assertTrue(group.isFinishing());
    }

    @Test
    public void gridShowsLocalThumbnailsAndTheStoreButton() throws Exception {
        WallpaperGrid grid = grid();
        // The grid holds three local thumbnails, positions 0 to 2.
        assertEquals(3, ((GridView) grid.findViewById(0x7f080084)).getAdapter().getCount());
        View theme = grid.findViewById(0x7f080083);
        assertEquals(View.VISIBLE, theme.getVisibility());
        theme.performClick();
        assertEquals("market://details?id=com.caldalin.free.wallpaper.ios",
                shadowOf(grid).getNextStartedActivity().getDataString());
    }

    @Test
    public void setChangesTheHomeWallpaper() throws Exception {
        WallpaperChooser chooser = chooser(1).get();
        assertNotNull(((ImageView) chooser.findViewById(0x7f08007d)).getDrawable());
        chooser.findViewById(0x7f08007e).performClick();
        assertTrue(chooser.isFinishing());
        // Position 1 must set wallpaper_sand as the home wallpaper, and Set finishes the chooser.
        assertEquals(R.drawable.wallpaper_sand, homeWallpaper());
    }

    @Test
    public void withLockScreenOnSetShowsTheBarAndBothWritesThePng() throws Exception {
        // With the lockscreen preference on, Set shows a bar instead of setting at once. One
        // button of that bar hides it again, and the other writes the lock screen file and sets
        // the home wallpaper.
        launcher.getSharedPreferences("launcher.sharedpreferences", 0).edit().putBoolean("lockscreen", true).commit();
        WallpaperChooser chooser = chooser(0).get();
        chooser.findViewById(0x7f08007e).performClick();
        assertEquals(View.VISIBLE, chooser.findViewById(0x7f080031).getVisibility());
        chooser.findViewById(0x7f080082).performClick();
        assertEquals(View.GONE, chooser.findViewById(0x7f080031).getVisibility());
        File png = new File("/mnt/sdcard/caldalin/wallpaper/lockscreen_wallpaper");
        // Deleting the file before the click means isFile proves this click wrote it, and it is
        // deleted again at the end.
        png.delete();
        chooser.findViewById(0x7f080081).performClick();
        assertTrue(png.isFile());
        // Position 0 gives wallpaper_sky for the home wallpaper as well.
        assertEquals(R.drawable.wallpaper_sky, homeWallpaper());
        png.delete();
    }

    @Test
    public void aWallpaperOfTheWallpaperAppSurvivesPauseAndResume() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.caldalin.free.wallpaper.ios";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.sourceDir = new File("target/wallpaper-app.apk").getAbsolutePath();
        app.applicationInfo.publicSourceDir = app.applicationInfo.sourceDir;
        // Installs a package with this name, backed by the apk under target, so that position 3,
        // past the three local thumbnails, names one of its images.
        shadowOf(launcher.getPackageManager()).installPackage(app);
        // Pausing and resuming before the preview is used checks that the chosen image is still
        // there afterwards. The loop that follows gives it time to load again.
        WallpaperChooser chooser = chooser(3).pause().resume().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            Ui.idle(16);
        }
        ImageView preview = chooser.findViewById(0x7f08007d);
        preview.draw(new Canvas(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        chooser.findViewById(0x7f08007e).performClick();
        assertEquals(0xFF1E88E5, shadowOf(WallpaperManager.getInstance(chooser)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
    }

    @Test
    public void positionPastTheLocalImagesWithoutThePackageSetsNothing() throws Exception {
        // The chooser is built by hand with one local image and no online images, so position 1
        // lies past the list. Without the package installed, Set finishes the chooser but records
        // no wallpaper, so homeWallpaper stays 0.
        Intent intent = new Intent(launcher, WallpaperChooser.class);
        ArrayList<Integer> images = new ArrayList<Integer>();
        images.add(R.drawable.wallpaper_sky);
        intent.putExtra("position", 1).putExtra("images", images).putExtra("onlineimages", new ArrayList<Integer>());
        WallpaperChooser chooser = (WallpaperChooser) Ui.open(intent);
        chooser.findViewById(0x7f08007e).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(0, homeWallpaper());
    }
}
