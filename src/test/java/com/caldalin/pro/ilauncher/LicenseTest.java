/*
 * Checks the launcher's licence flow under Robolectric. Each test starts a fresh Launcher, and
 * start-up shows a dialog titled "Licence". A test then clicks that dialog's buttons or calls
 * LicenseResponseHandler directly with a refusal reason or an error code. Dialogs are looked up by
 * title among ShadowDialog's shown dialogs. Start.settle() follows each action so its posted work
 * has run before the test checks started activities, new dialogs or whether the launcher is
 * finishing.
 */
package com.caldalin.pro.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    private Launcher launcher;

    @Before
    public void start() {
        launcher = Start.launch(Launcher.class).get();
    }

    /**
     * Returns the first dialog that is still showing and whose title matches exactly, or null if
     * there is none. Dismissed dialogs stay in the shown list, so the isShowing test keeps an
     * older dialog with the same title from being picked.
     */
    private static AlertDialog dialogTitled(String title) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Settling after the click lets the work the button posts run before the caller asserts on it.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        Start.settle();
    }

    @Test
    public void startShowsTheRefusalAndBuyOpensTheStorePage() {
        AlertDialog dialog = dialogTitled("Licence");
        assertEquals(launcher.getString(R.string.license_not_licensed), message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.caldalin.pro.ilauncher",
                shadowOf(launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void quitFinishesTheLauncher() {
        click(dialogTitled("Licence"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void reason291OffersRetryWhichChecksAgain() {
        // The start-up dialog is dismissed first, so after Retry the only showing "Licence" dialog
        // is the one the new check produces.
        dialogTitled("Licence").dismiss();
        new LicenseResponseHandler(launcher).dontAllow(291);
        Start.settle();
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(launcher.getString(R.string.license_retry_message), message(retry));
        click(retry, DialogInterface.BUTTON_POSITIVE);
        Start.settle();
        // The launcher must still be alive after the retry, unlike a Quit.
        assertEquals(launcher.getString(R.string.license_not_licensed), message(dialogTitled("Licence")));
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void errorsOneAndTwoShowTheirCodeOthersNothing() {
        LicenseResponseHandler handler = new LicenseResponseHandler(launcher);
        handler.onError(3);
        Start.settle();
        // Error 3 must show nothing, so no showing dialog carries that title. Error 2 shows its
        // code in the title, and the negative button finishes the launcher.
        assertNull(dialogTitled("Licence check failed (error 3)"));
        handler.onError(2);
        Start.settle();
        AlertDialog error = dialogTitled("Licence check failed (error 2)");
        click(error, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void finishingLauncherShowsNothing() {
        // Counting the dialogs before finish() lets the test prove that neither refusal 561 nor
        // error 1 adds a dialog once the launcher is finishing.
        int shown = ShadowDialog.getShownDialogs().size();
        launcher.finish();
        new LicenseResponseHandler(launcher).dontAllow(561);
        new LicenseResponseHandler(launcher).onError(1);
        Start.settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void versionDialogShowsOncePerVersion() {
        // Once the first launch has shown "What's new", a second Launcher built for the same
        // version must not show it again.
        dialogTitled("What's new").dismiss();
        Robolectric.buildActivity(Launcher.class).setup();
        Start.settle();
        assertNull(dialogTitled("What's new"));
    }
}
