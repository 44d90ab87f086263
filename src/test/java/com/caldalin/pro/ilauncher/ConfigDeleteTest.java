/*
 * Drives the badges that a long press shows on the Notes icon, under Robolectric with the sample
 * apps installed. Each test starts from a launched Launcher with Notes long-pressed, clicks a
 * badge and opens the activity the launcher recorded as started. It then checks the delete
 * screen's texts and uninstall request, or ConfigApp's title, picture, app-details and closing
 * buttons. Results are read from the intents each activity records, from the icon's own views, and
 * from a recreated launcher for what must persist.
 */
package com.caldalin.pro.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConfigDeleteTest {
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private AppIcon notes;

    /**
     * Runs before every test, so each one starts with the Notes badges showing; the badge clicks
     * below depend on that.
     */
    @Before
    public void start() {
        Start.installSampleApps();
        controller = Start.launch(Launcher.class);
        launcher = controller.get();
        notes = Ui.icon(launcher, "Notes");
        Ui.longPress(notes);
    }

    /**
     * The badge views AppIcon adds: the delete badge first, then the top-left one.
     */
    private View badge(int index) {
        // Skips child 0: index 0 maps to child 1, the delete badge, and index 1 maps to child 2,
        // the top-left badge.
        return notes.getChildAt(index + 1);
    }

    private ConfigApp openConfig() throws Exception {
        // The top-left badge sets Notes as the launcher's config icon and starts ConfigApp; that
        // started intent is then opened as a live ConfigApp.
        badge(1).performClick();
        assertSame(notes, launcher.getConfigIcon());
        return (ConfigApp) Ui.open(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void deleteBadgeAsksToDeleteThatAppAndDeleteSendsTheRequest() throws Exception {
        badge(0).performClick();
        Activity delete = Ui.open(shadowOf(launcher).getNextStartedActivity());
        // The title quotes the app's label exactly, and the message must mention it in quotes too.
        assertEquals("Delete \"Notes\"", ((TextView) delete.findViewById(R.id.cell_delete_title)).getText().toString());
        assertTrue(((TextView) delete.findViewById(R.id.cell_delete_message)).getText().toString().contains("\"Notes\""));
        delete.findViewById(R.id.cell_delete_btn).performClick();
        // Confirming must start an ACTION_DELETE intent whose data is the Notes package URI, then
        // finish the screen.
        Intent request = shadowOf(delete).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, request.getAction());
        assertEquals("package:com.example.notes", request.getDataString());
        assertTrue(delete.isFinishing());
    }

    @Test
    public void deleteCancelOnlyCloses() throws Exception {
        badge(0).performClick();
        Activity delete = Ui.open(shadowOf(launcher).getNextStartedActivity());
        delete.findViewById(R.id.cell_cencel_btn).performClick();
        assertTrue(delete.isFinishing());
        // Cancel finishes the screen and starts nothing, so the queue of started activities stays
        // empty.
        assertEquals(null, shadowOf(delete).getNextStartedActivity());
    }

    @Test
    public void savedTitleShowsAndStaysAfterARestart() throws Exception {
        ConfigApp config = openConfig();
        EditText title = config.findViewById(R.id.cell_editTxt);
        assertEquals("Notes", title.getText().toString());
        title.setText("Memo");
        config.findViewById(R.id.cell_save_btn).performClick();
        assertTrue(config.isFinishing());
        // The new label shows on the icon at once; recreating the launcher then reloads the
        // workspace, so finding Memo proves the title was stored and not only shown.
        assertEquals("Memo", notes.getIcon().getText().toString());
        controller.recreate();
        launcher = controller.get();
        Start.settle();
        assertNotNull(Ui.icon(launcher, "Memo"));
    }

    @Test
    public void pickedImageBecomesTheIconAndACancelledPickChangesNothing() throws Exception {
        ConfigApp config = openConfig();
        config.findViewById(R.id.cell_pick_image_btn).performClick();
        Intent pick = shadowOf(config).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The crop extra is expected as the string "true", not a boolean.
        assertEquals("true", pick.getStringExtra("crop"));
        Bitmap before = Ui.picture(notes);
        // A cancelled result must leave the very same Bitmap object on the icon.
        shadowOf(config).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertSame(before, Ui.picture(notes));
        Bitmap picked = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        // The picked picture comes back in the data extra: the centre pixel (24, 24) of a 48×48
        // green bitmap must reach the icon, and the pick button shows that same bitmap object.
        shadowOf(config).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        Bitmap icon = Ui.picture(notes);
        assertEquals(Color.GREEN, icon.getPixel(24, 24));
        assertSame(icon, ((BitmapDrawable) ((ImageView) config.findViewById(R.id.cell_pick_image_btn)).getDrawable()).getBitmap());
    }

    @Test
    public void otherButtonsRemoveOpenSettingsAndShutDown() throws Exception {
        ConfigApp config = openConfig();
        config.findViewById(R.id.cell_package_settings).performClick();
        Intent details = shadowOf(config).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.notes", details.getDataString());
        // Remove makes the launcher start DeleteApp; because remove, shut down and cancel each
        // leave the config screen, it is opened again before each of the last two buttons.
        config.findViewById(R.id.cell_remove_btn).performClick();
        assertEquals(DeleteApp.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        config = openConfig();
        config.findViewById(R.id.cell_shutdown_btn).performClick();
        assertTrue(config.isFinishing());
        config = openConfig();
        config.findViewById(R.id.cell_cancel_btn).performClick();
        assertTrue(config.isFinishing());
    }

    @Test
    public void packageSettingsHiddenWithoutAPackage() throws Exception {
        ((ItemInfo) notes.getTag()).packageName = null;
        ConfigApp config = openConfig();
        assertEquals(View.GONE, config.findViewById(R.id.cell_package_settings).getVisibility());
    }
}
