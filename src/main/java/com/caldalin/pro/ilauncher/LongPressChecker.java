/*
 * Runnable that long-clicks a view only while it is still parented, window-focused, at the attach
 * count recorded earlier and not yet long-pressed.
 */
package com.caldalin.pro.ilauncher;

class LongPressChecker implements Runnable {
	private int windowAttachCount;
	final PressableView view;

	LongPressChecker(PressableView view) {
		this.view = view;
	}

	/**
	 * Records the attach count that run compares against, so a detach and reattach after this call
	 * cancels the long click.
	 */
	public void rememberWindowAttachCount() {
		this.windowAttachCount = view.getWindowAttachCount();
	}

	public void run() {
		if ((view.getParent() != null) && view.hasWindowFocus()
				&& (this.windowAttachCount == view.getWindowAttachCount())
				&& !view.hasPerformedLongPress) {
			if (view.performLongClick())
				view.hasPerformedLongPress = true;
		}
	}

}
