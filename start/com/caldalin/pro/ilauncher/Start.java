/*
 * Runs one Robolectric test that brings up an activity against a package manager seeded with
 * sample launcher entries. installSampleApps runs first, so the entries are present before the
 * activity is built. launch then sets the activity up and calls settle, which alternately idles
 * the LauncherModel worker looper and the main looper so that work passed between the two threads
 * gets run. The test walks the decor view and each showing dialog to print visible non-empty
 * texts, then draws the decor view into a bitmap that is saved as a PNG.
 */
package com.caldalin.pro.ilauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: mvn -q test -Dtest=Start [-Dactivity=class].
 * Robolectric's package manager starts empty, so the start first installs a few sample apps (the
 * host's part). It builds the activity (the Launcher unless -Dactivity names another) from the
 * manifest as the system would, lets the loader finish, prints the texts its window and dialogs
 * show and writes a PNG of the window to target/start-[activity].png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * package, activity, label; a fourth entry is another action the activity answers.
     */
    static final String[][] SAMPLE_APPS = {
            {"com.android.settings", "com.android.settings.Settings", "Settings"},
            {"com.android.calendar", "com.android.calendar.LaunchActivity", "Calendar"},
            {"com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone"},
            {"com.android.browser", "com.android.browser.BrowserActivity", "Browser"},
            {"com.example.notes", "com.example.notes.NotesActivity", "Notes"},
            {"com.example.gallery", "com.example.gallery.GalleryActivity", "Gallery", Intent.ACTION_SET_WALLPAPER},
    };

    /**
     * Each app gets a MAIN/LAUNCHER filter, so launcher-style queries find it, plus one separate
     * filter per extra action. The same ApplicationInfo is shared by the package and its activity,
     * and the labels are non-localized, so they need no resources.
     */
    static void installApp(String packageName, String className, String label, String... actions) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.name = className;
        activity.packageName = packageName;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info.applicationInfo;
        pm.installPackage(info);
        pm.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName(packageName, className), filter);
        for (String action : actions) {
            pm.addIntentFilterForActivity(new ComponentName(packageName, className), new IntentFilter(action));
        }
    }

    static void installSampleApps() {
        for (String[] app : SAMPLE_APPS) {
            // Only rows with a fourth entry pass an action: Gallery passes {ACTION_SET_WALLPAPER},
            // while Settings, with three entries, passes an empty array.
            installApp(app[0], app[1], app[2], app.length > 3 ? new String[]{app[3]} : new String[0]);
        }
    }

    /**
     * Lets the loader thread and then the main thread run until both are idle.
     */
    static void settle() {
        // Three rounds allow work to pass from worker to main and back again; anything posted
        // after the third main-looper idle stays queued.
        for (int i = 0; i < 3; i++) {
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> activityClass) {
        // setup() takes the activity through create, start, resume and making it visible before
        // the loaders are settled.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        settle();
        return controller;
    }

    private static void printTexts(String prefix, View view) {
        // isShown is false when this view or any ancestor is not visible, so a whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // The prefix does not change with depth, so nested texts print at the same indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(prefix + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(prefix, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        installSampleApps();
        // Without -Dactivity this falls back to Launcher; asSubclass throws ClassCastException for
        // a class that is not an Activity.
        String name = System.getProperty("activity", Launcher.class.getName());
        Activity activity = launch(Class.forName(name).asSubclass(Activity.class)).get();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": texts the window shows");
        printTexts("  ", root);
        // The shown-dialogs list can still hold dialogs that were later dismissed, hence the
        // isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== a dialog over it");
                printTexts("  ", dialog.getWindow().getDecorView());
            }
        }
        // The size comes from layout; createBitmap throws if either dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A solid fill goes down first, so areas the window leaves transparent still come out
        // coloured in the PNG.
        canvas.drawColor(0xFF37474F);
        root.draw(canvas);
        // The path is relative to the working directory, e.g. target/start-Launcher.png;
        // FileOutputStream fails if target does not exist.
        File file = new File("target", "start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote " + file.getAbsolutePath());
    }
}
