package com.caldalin.pro.ilauncher;

import android.content.Intent;
import android.view.View;

/**
 * Makes the icon the launcher's config icon and opens ConfigApp for it.
 */
class TopLeftBadgeClickListener implements View.OnClickListener {
	final AppIcon icon;

	TopLeftBadgeClickListener(AppIcon icon) {
		this.icon = icon;
	}

	public void onClick(View v) {
		icon.mLauncher.setConfigIcon(icon);
		icon.mLauncher.startActivity(new Intent(icon.mLauncher, ConfigApp.class));
	}
}
