package com.caldalin.pro.ilauncher;

import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    static String where(View v) {
        View p = (View) v.getParent();
        if (p == null) return "nowhere";
        CellLayoutParams lp = (CellLayoutParams) v.getLayoutParams();
        View ws = (View) p.getParent();
        return ws.getClass().getSimpleName() + "[" + ((android.view.ViewGroup) ws).indexOfChild(p) + "] " + lp.cellX + "," + lp.cellY + " vis=" + v.getVisibility() + " drag=" + lp.dragging;
    }

    @Test
    public void debug() throws Exception {
        Start.installSampleApps();
        Launcher launcher = Start.launch(Launcher.class).get();
        AppIcon calendar = Ui.icon(launcher, "Calendar");
        Ui.longPress(calendar);
        int[] g = Ui.center(Ui.icon(launcher, "Gallery"));
        Ui.drag(calendar, g[0], g[1]);
        launcher.onBackPressed();
        Ui.tap(Ui.icon(launcher, "Folder"));
        Ui.idle(500);
        AppIcon icon = Ui.icon(launcher, "Gallery");
        System.out.println("gallery " + where(icon) + " center " + Ui.center(icon)[0] + "," + Ui.center(icon)[1]);
        Ui.longPress(icon);
        int[] c = Ui.center(icon);
        Ui.touch(icon, MotionEvent.ACTION_DOWN, c[0], c[1]);
        Thread.sleep(210);
        Ui.touch(icon, MotionEvent.ACTION_MOVE, c[0] + 1, c[1]);
        System.out.println("dragging " + launcher.dragController.isDragging());
        Ui.touch(icon, MotionEvent.ACTION_MOVE, c[0] + 2, c[1]);
        Ui.touch(icon, MotionEvent.ACTION_MOVE, 200, 60);
        System.out.println("gallery " + where(icon));
        Ui.touch(icon, MotionEvent.ACTION_UP, 200, 60);
        System.out.println("gallery " + where(icon));
        Ui.idle(500);
        System.out.println("gallery " + where(icon));
    }
}
