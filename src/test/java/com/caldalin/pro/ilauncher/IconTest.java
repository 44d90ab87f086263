/*
 * Checks how app icons are drawn and themed: the calendar's theme icon with its date text, the
 * stored colour index per app, and the count badge's text size. It also covers the white border of
 * the icon mask, scaling of source pictures, theme icon lookup by class name and the theme package
 * fallback. Each test launches Launcher over the sample apps, and Utilities methods are also
 * called directly with the launcher as context.
 */
package com.caldalin.pro.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class IconTest {
    private static final String NOTES = "com.example.notes.NotesActivity";
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void start() {
        Start.installSampleApps();
        controller = Start.launch(Launcher.class);
        launcher = controller.get();
    }

    private Bitmap iconOf(String title) {
        return Ui.picture(Ui.icon(launcher, title));
    }

    @Test
    public void calendarGetsTheThemeIconWithTheDateOthersKeepTheirColour() {
        Bitmap calendar = iconOf("Calendar");
        Bitmap plain = Utilities.createDrawableIcon(launcher.getResources().getDrawable(R.drawable.com_android_calendar_launchactivity),
                launcher, false, false, null);
        // The calendar icon matches the plain drawable at the top-centre pixel of row 2 but
        // differs elsewhere, because text is drawn on it.
        assertEquals(plain.getPixel(plain.getWidth() / 2, 2), calendar.getPixel(calendar.getWidth() / 2, 2));
        assertFalse(plain.sameAs(calendar));
        // The weekday is short: about 30 px of text on a 72 px icon, as Utilities reckons.
        Paint weekday = new Paint();
        weekday.setTextSize(launcher.getResources().getDimension(R.dimen.weekday_text_size));
        assertTrue(weekday.measureText(CalendarUtils.getWeekdayText()) < calendar.getWidth() / 2);
        // The colour is an index from 0 to 4, and it must be the same after recreation.
        int colour = Utilities.getIconColor(launcher, NOTES);
        assertTrue(colour >= 0 && colour < 5);
        controller.recreate();
        Start.settle();
        assertEquals(colour, Utilities.getIconColor(launcher, NOTES));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void countBadgeTextHasTheDimensionsSize() {
        AppIcon notes = Ui.icon(launcher, "Notes");
        notes.setCount(3, false);
        TextView count = Ui.find(notes, TextView.class, "3");
        assertEquals(launcher.getResources().getDimension(R.dimen.textview_textsize), count.getTextSize(), 0.01f);
    }

    @Test
    public void iconMaskSwitchAddsAndRemovesTheBorder() throws Exception {
        Bitmap before = iconOf("Notes");
        launcher.onOptionsItemSelected(new RoboMenuItem(2));
        SettingsActivity settings = (SettingsActivity) Ui.open(shadowOf(launcher).getNextStartedActivity());
        EzSwitch mask = settings.findViewById(R.id.enabled_icon_mask);
        // Checking the switch paints a white top-centre pixel on the icon; unchecking it restores
        // a picture equal pixel for pixel to the first.
        mask.setChecked(true);
        Bitmap bordered = iconOf("Notes");
        assertEquals(Color.WHITE, bordered.getPixel(bordered.getWidth() / 2, 0));
        assertNotEquals(Color.WHITE, before.getPixel(before.getWidth() / 2, 0));
        mask.setChecked(false);
        assertTrue(before.sameAs(iconOf("Notes")));
    }

    @Test
    public void themeIconNameIsTheLowerCaseClassName() {
        // A mixed-case class name still finds the theme icon, matching the drawable
        // com_android_calendar_launchactivity used above, while the Notes class has none and gives
        // null.
        assertNotNull(Utilities.createThemeIcon(launcher, "com.Android.Calendar.LaunchActivity", null));
        assertNull(Utilities.createThemeIcon(launcher, NOTES, null));
    }

    @Test
    public void onlyASourceLargerThanTheIconKeepsItsAspect() {
        // A 96×48 red source keeps its 2:1 aspect, so the middle pixel (24, 24) is red but row 4
        // is not. A 24×12 source is not kept at its aspect, so row 4 is red as well.
        Bitmap wide = Bitmap.createBitmap(96, 48, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        Bitmap icon = Utilities.createDrawableIcon(new BitmapDrawable(launcher.getResources(), wide), launcher, true, false, null);
        assertEquals(Color.RED, icon.getPixel(24, 24));
        assertNotEquals(Color.RED, icon.getPixel(24, 4));
        Bitmap small = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        small.eraseColor(Color.RED);
        icon = Utilities.createDrawableIcon(new BitmapDrawable(launcher.getResources(), small), launcher, true, false, null);
        assertEquals(Color.RED, icon.getPixel(24, 4));
    }

    @Test
    public void missingThemePackageFallsBackToTheBuiltInOne() {
        // A theme package that is not installed makes the lookup return the launcher's own package
        // and write that back to the preferences.
        launcher.getSharedPreferences("launcher.sharedpreferences", Context.MODE_PRIVATE).edit()
                .putString("theme", "com.example.gone").commit();
        assertEquals("com.caldalin.pro.ilauncher", Utilities.getThemePackage(launcher));
        assertEquals("com.caldalin.pro.ilauncher", launcher.getSharedPreferences("launcher.sharedpreferences",
                Context.MODE_PRIVATE).getString("theme", null));
    }
}
