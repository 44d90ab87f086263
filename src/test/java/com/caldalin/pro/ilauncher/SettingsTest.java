/*
 * Opens SettingsActivity from the launcher's options menu and checks its controls: the version
 * text, the title button, the email and share choosers, clearing app data, the switches and the
 * update dialog. The update check takes the newest version from the ilauncher.update.latest system
 * property, which is cleared after each test so a value cannot carry into the next one. open()
 * builds a new SettingsActivity from the intent the launcher started, so a test can open settings
 * again and see what the previous instance saved.
 */
package com.caldalin.pro.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Launcher launcher;

    @Before
    public void start() {
        launcher = Start.launch(Launcher.class).get();
    }

    @After
    public void noUpdate() {
        // System properties outlive a single test, so this property must be cleared here.
        System.clearProperty("ilauncher.update.latest");
    }

    private SettingsActivity open() throws Exception {
        // Menu item 2 starts the settings screen. Ui.open builds it from the started intent and
        // idles for 100 ms.
        launcher.onOptionsItemSelected(new RoboMenuItem(2));
        return (SettingsActivity) Ui.open(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void showsTheVersionAndTheTitleButtonCloses() throws Exception {
        SettingsActivity settings = open();
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.title_btn_settings).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void emailAndShareOpenChoosers() throws Exception {
        SettingsActivity settings = open();
        settings.findViewById(R.id.btn_email).performClick();
        Intent email = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        // Both buttons wrap their real intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        assertEquals("mailto:support@app.example", ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        settings.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.caldalin.pro.ilauncher"));
    }

    @Test
    public void clearDataAsksFirstAndKeepsLib() throws Exception {
        SettingsActivity settings = open();
        // The parent of the cache directory is the app's data directory. lib and files are created
        // there so the test can see that clearing removes files but spares lib.
        File data = new File(settings.getCacheDir().getParent());
        File lib = new File(data, "lib");
        File files = new File(data, "files");
        lib.mkdirs();
        files.mkdirs();
        new File(files, "note").createNewFile();
        settings.findViewById(R.id.btn_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.idle(10);
        assertTrue(files.exists());
        settings.findViewById(R.id.btn_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(10);
        assertFalse(files.exists());
        assertTrue(lib.exists());
    }

    @Test
    public void switchesKeepTheirStateAndLockScreenShowsTheSystemRow() throws Exception {
        SettingsActivity settings = open();
        View systemRow = (View) settings.findViewById(R.id.enabled_system_lockscreen).getParent();
        // The system lock screen row is the switch's parent view, and it stays hidden until the
        // lock screen switch is on.
        assertEquals(View.GONE, systemRow.getVisibility());
        ((EzSwitch) settings.findViewById(R.id.enabled_icon_mask)).setChecked(true);
        ((EzSwitch) settings.findViewById(R.id.enabled_lockscreen)).setChecked(true);
        assertEquals(View.VISIBLE, systemRow.getVisibility());
        ((EzSwitch) settings.findViewById(R.id.enabled_system_lockscreen)).setChecked(false);
        // Finishing and opening settings again checks that all three switch states were stored,
        // not only held by the views.
        settings.finish();
        settings = open();
        assertTrue(((EzSwitch) settings.findViewById(R.id.enabled_icon_mask)).isChecked());
        assertTrue(((EzSwitch) settings.findViewById(R.id.enabled_lockscreen)).isChecked());
        assertFalse(((EzSwitch) settings.findViewById(R.id.enabled_system_lockscreen)).isChecked());
        ((EzSwitch) settings.findViewById(R.id.enabled_lockscreen)).setChecked(false);
        // Turning the lock screen switch off hides the system row again in the new instance.
        assertEquals(View.GONE, ((View) settings.findViewById(R.id.enabled_system_lockscreen).getParent()).getVisibility());
    }

    /**
     * Returns the showing dialog whose message ends with "is available.", or null. Dialogs without
     * a message view are skipped.
     */
    private static AlertDialog updateDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && message.getText().toString().endsWith("is available.")) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionShowsTheUpdateDialogOlderNone() throws Exception {
        // Against the installed "Version 1.0", a latest version of 1 is not newer and gives no
        // dialog. A latest version of 5 is newer and gives "Version 5 is available.".
        System.setProperty("ilauncher.update.latest", "1");
        open();
        assertNull(updateDialog());
        System.setProperty("ilauncher.update.latest", "5");
        SettingsActivity settings = open();
        AlertDialog update = updateDialog();
        assertEquals("Version 5 is available.", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        // Accepting the update finishes settings once the click's work has idled through.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(10);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void noNetworkNoCheck() throws Exception {
        System.setProperty("ilauncher.update.latest", "5");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the check is skipped, even though the property names a newer
        // version.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        assertNull(updateDialog());
    }
}
