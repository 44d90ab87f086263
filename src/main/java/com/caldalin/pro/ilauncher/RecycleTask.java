package com.caldalin.pro.ilauncher;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Runs in order: refocus the current screen, close the folder, then free its bitmaps.
 */
class RecycleTask implements Runnable {
    final BitmapHolder task;

    RecycleTask(BitmapHolder task) {
        this.task = task;
    }

    @Override
    public void run() {
        Workspace workspace = task.launcher.getWorkspace();
        workspace.getChildAt(workspace.getCurrentScreen()).requestFocus();
        task.launcher.animateFolderClose(task);
        // The recycled bitmaps must never be drawn again. Every element is assumed to be a Bitmap.
        for (Bitmap bitmap : (ArrayList<Bitmap>) task.mBitmaps) {
            bitmap.recycle();
        }
        System.gc();
    }
}
