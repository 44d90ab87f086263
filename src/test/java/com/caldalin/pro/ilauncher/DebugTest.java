package com.caldalin.pro.ilauncher;

import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    @Test
    public void debug() {
        Start.installSampleApps();
        Launcher launcher = Start.launch(Launcher.class).get();
        Workspace workspace = launcher.getWorkspace();
        AppIcon notes = Ui.icon(launcher, "Notes");
        Ui.longPress(notes);
        CellLayout page = (CellLayout) workspace.getChildAt(1);
        int[] xy = new int[2];
        page.getLocationOnScreen(xy);
        int cw = page.getCellWidth(), ch = page.getHeight() / 4;
        System.out.println("page at " + xy[0] + "," + xy[1] + " cw=" + cw + " ch=" + ch + " notes parent=" + notes.getParent() + " tag=" + page.getTag());
        int[] c = Ui.center(notes);
        Ui.touch(notes, MotionEvent.ACTION_DOWN, c[0], c[1]);
        try { Thread.sleep(210); } catch (Exception e) {}
        Ui.touch(notes, MotionEvent.ACTION_MOVE, c[0] + 1, c[1]);
        System.out.println("dragging=" + launcher.dragController.isDragging() + " tag=" + page.getTag());
        for (int i = 1; i <= 5; i++) {
            Ui.touch(notes, MotionEvent.ACTION_MOVE, c[0] + i * 20, c[1] + i * 20);
            Ui.idle(20);
        }
        Ui.touch(notes, MotionEvent.ACTION_UP, c[0] + 100, c[1] + 100);
        CellLayoutParams lp = (CellLayoutParams) notes.getLayoutParams();
        System.out.println("after: parent=" + notes.getParent() + " cell=" + lp.cellX + "," + lp.cellY + " dragging=" + lp.dragging + " vis=" + notes.getVisibility());
    }
}
