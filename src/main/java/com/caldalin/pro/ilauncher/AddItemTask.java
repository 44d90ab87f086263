package com.caldalin.pro.ilauncher;

import android.view.View;

/**
 * Puts an icon for the item in the first free cell of one page, if it has one.
 */
class AddItemTask implements Runnable {
    final Workspace workspace;
    final CellLayout layout;
    final ItemInfo info;

    AddItemTask(Workspace workspace, CellLayout layout, ItemInfo info) {
        this.workspace = workspace;
        this.layout = layout;
        this.info = info;
    }

    public void run() {
        int[] cell = new int[2];
        if (layout.getOccupancy(null, null).hasVacantArea(cell, 1, 1)) {
            View icon = workspace.launcher.createShortcutView(R.layout.icon, layout, info);
            layout.addView(icon);
            layout.placeInCell(icon, cell);
        }
    }
}
