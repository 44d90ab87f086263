/*
 * Moves focus to the workspace's current screen and starts the folder close animation for the
 * owner. It then recycles every bitmap the owner holds and requests a garbage collection.
 */
package com.caldalin.pro.ilauncher;

import android.graphics.Bitmap;

class RecycleTask implements Runnable {
    final BitmapHolder owner;

    RecycleTask(BitmapHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Workspace workspace = owner.launcher.getWorkspace();
        workspace.getChildAt(workspace.getCurrentScreen()).requestFocus();
        owner.launcher.animateFolderClose(owner);
        // The recycled bitmaps must never be drawn again.
        for (Bitmap bitmap : owner.mBitmaps) {
            bitmap.recycle();
        }
        System.gc();
    }
}
