package com.caldalin.pro.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldalin.easywallpaper.WallpaperGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Launcher launcher;

    @Before
    public void start() {
        Start.installSampleApps();
        launcher = Start.launch(Launcher.class).get();
    }

    @Test
    public void showsInstalledAppsAndTapStartsThem() {
        AppIcon notes = Ui.icon(launcher, "Notes");
        assertNotNull(notes);
        Ui.tap(notes);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.notes.NotesActivity", started.getComponent().getClassName());
    }

    @Test
    public void menuOpensWallpaperAndSettings() {
        launcher.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals(WallpaperGroup.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.onOptionsItemSelected(new RoboMenuItem(2));
        assertEquals(SettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
