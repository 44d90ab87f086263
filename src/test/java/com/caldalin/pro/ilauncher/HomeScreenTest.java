/*
 * Checks the home screen under Robolectric over the sample apps. A tap presses an icon and starts
 * its app, many apps spread over pages with one indicator dot each, and the MENU key's panel opens
 * settings and wallpaper. Each test launches its own Launcher after the before method installs the
 * apps, so any extra installs must happen before launching.
 */
package com.caldalin.pro.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caldalin.easywallpaper.WallpaperGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Launcher launcher;

    @Before
    public void install() {
        Start.installSampleApps();
    }

    @Test
    public void showsInstalledAppsAndTapStartsThem() {
        launcher = Start.launch(Launcher.class).get();
        AppIcon notes = Ui.icon(launcher, "Notes");
        assertNotNull(notes);
        int[] c = Ui.center(notes);
        Ui.touch(notes, MotionEvent.ACTION_DOWN, c[0], c[1]);
        // The icon shows pressed while the finger is down, and stops after the release plus 200 ms
        // of idle; the release also starts the Notes activity.
        assertTrue(notes.getIcon().isPressed());
        Ui.touch(notes, MotionEvent.ACTION_UP, c[0], c[1]);
        Ui.idle(200);
        assertFalse(notes.getIcon().isPressed());
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.notes.NotesActivity", started.getComponent().getClassName());
    }

    @Test
    public void appsNeedingThreePagesShowOnceOnThreeFullPages() {
        for (int i = 0; i < 34; i++) {
            Start.installApp("com.example.app" + i, "com.example.app" + i + ".Main", "App " + i);
        }
        launcher = Start.launch(Launcher.class).get();
        Workspace workspace = launcher.getWorkspace();
        List<String> titles = new ArrayList<String>();
        // Page 0 is skipped; every later page must be non-empty, and each extra app's title must
        // appear exactly once across them.
        for (int page = 1; page < workspace.getChildCount(); page++) {
            CellLayout cells = (CellLayout) workspace.getChildAt(page);
            assertFalse(cells.isEmpty());
            for (int i = 0; i < cells.getChildCount(); i++) {
                titles.add(((AppIcon) cells.getChildAt(i)).getIcon().getText().toString());
            }
        }
        for (int i = 0; i < 34; i++) {
            assertEquals(1, Collections.frequency(titles, "App " + i));
        }
        // The search page and three pages of 16 cells hold the 39 apps; a dot each.
        assertEquals(4, workspace.getChildCount());
        View indicator = launcher.findViewById(R.id.indicator);
        // Measuring with spec 0 gives an unspecified size; each of the four pages adds a 12 dp
        // dot, so at density 2 the width is 4 × 24 = 96 px.
        indicator.measure(0, 0);
        assertEquals(4 * (int) (12 * launcher.getResources().getDisplayMetrics().density), indicator.getMeasuredWidth());
    }

    /**
     * Presses MENU through the window and taps the item in the panel that opens.
     */
    private Intent menu(String item) {
        // MENU goes through the decor view. The panel opens as its own window, the last in the
        // window manager's list, where the item is found by its text.
        View root = launcher.getWindow().getDecorView();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Ui.idle(100);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(launcher.getSystemService(Context.WINDOW_SERVICE))).getViews();
        Ui.tap(Ui.find(windows.get(windows.size() - 1), TextView.class, item));
        Ui.idle(200);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void menuKeyOpensWallpaperAndSettingsEachTime() {
        launcher = Start.launch(Launcher.class).get();
        // Two rounds show that the menu opens again after each earlier use.
        for (int i = 0; i < 2; i++) {
            assertEquals(SettingsActivity.class.getName(), menu("Settings").getComponent().getClassName());
            assertEquals(WallpaperGroup.class.getName(), menu("Wallpaper").getComponent().getClassName());
        }
    }
}
