/*
 * Runnable whose only work is calling update() on its layout.
 */
package com.caldalin.pro.ilauncher;

class UpdateRunnable implements Runnable {
    final SearchLayout layout;

    UpdateRunnable(SearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.update();
    }
}
