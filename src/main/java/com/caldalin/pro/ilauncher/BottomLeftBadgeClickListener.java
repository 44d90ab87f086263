/*
 * On click, starts deleting the app of the icon this badge belongs to; the icon's tag must be an
 * ItemInfo.
 */
package com.caldalin.pro.ilauncher;

import android.view.View;

/**
 * Asks to delete the icon's app.
 */
class BottomLeftBadgeClickListener implements View.OnClickListener {
	final AppIcon icon;

	BottomLeftBadgeClickListener(AppIcon icon) {
		this.icon = icon;
	}

	public void onClick(View v) {
		icon.mLauncher.startDeleteApp((ItemInfo) icon.getTag());
	}
}
