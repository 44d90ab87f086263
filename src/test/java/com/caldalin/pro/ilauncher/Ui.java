package com.caldalin.pro.ilauncher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

/**
 * Test helpers: find views by text and send touches the way a finger does, through the window's
 * root.
 */
final class Ui {
    private Ui() {
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || root instanceof TextView && text.contentEquals(((TextView) root).getText())
                || root instanceof AppIcon && ((AppIcon) root).getIcon() != null && text.contentEquals(((AppIcon) root).getIcon().getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds the activity that the intent names, as the system does when it is started.
     */
    static android.app.Activity open(android.content.Intent intent) throws ClassNotFoundException {
        Class<? extends android.app.Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(android.app.Activity.class);
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    static AppIcon icon(Launcher launcher, String title) {
        return find(launcher.getDragLayer(), AppIcon.class, title);
    }

    /**
     * The picture an icon shows above its label.
     */
    static android.graphics.Bitmap picture(AppIcon icon) {
        return ((android.graphics.drawable.BitmapDrawable) icon.getIcon().getCompoundDrawables()[1]).getBitmap();
    }

    static int[] center(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new int[]{xy[0] + view.getWidth() / 2, xy[1] + view.getHeight() / 2};
    }

    private static long downTime;
    private static View root;
    private static android.graphics.Canvas frame;

    static void touch(View view, int action, int x, int y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        root = view.getRootView();
        root.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /**
     * Lets time pass, drawing a frame of the last touched window every 16 ms as the screen would
     * (which runs the scrolls).
     */
    static void idle(long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (root != null) {
                if (frame == null || frame.getWidth() != root.getWidth()) {
                    frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                            android.graphics.Bitmap.Config.ARGB_8888));
                }
                root.draw(frame);
            }
        }
    }

    static void frames(View view, long millis) {
        root = view.getRootView();
        idle(millis);
    }

    static void tap(View view) {
        int[] c = center(view);
        touch(view, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(view, MotionEvent.ACTION_UP, c[0], c[1]);
        idle(10);
    }

    static void longPress(View view) {
        int[] c = center(view);
        touch(view, MotionEvent.ACTION_DOWN, c[0], c[1]);
        idle(1000);
        touch(view, MotionEvent.ACTION_UP, c[0], c[1]);
        idle(500);
    }

    /**
     * Holds an icon in edit mode, moves it in steps to (x, y) and lets go.
     */
    static void drag(View view, int x, int y) throws InterruptedException {
        int[] c = center(view);
        // The window's root, as the dragged view may leave its page on the way.
        View window = view.getRootView();
        touch(view, MotionEvent.ACTION_DOWN, c[0], c[1]);
        // AppIcon measures the hold with the wall clock.
        Thread.sleep(210);
        touch(window, MotionEvent.ACTION_MOVE, c[0] + 1, c[1]);
        for (int i = 1; i <= 5; i++) {
            touch(window, MotionEvent.ACTION_MOVE, c[0] + (x - c[0]) * i / 5, c[1] + (y - c[1]) * i / 5);
            idle(20);
        }
        touch(window, MotionEvent.ACTION_UP, x, y);
        idle(500);
    }
}
