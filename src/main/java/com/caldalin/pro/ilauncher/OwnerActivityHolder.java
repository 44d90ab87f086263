package com.caldalin.pro.ilauncher;

/**
 * Shows the owner's update dialog; its button finishes the owner's activity.
 */
class OwnerActivityHolder implements Runnable {
	final SettingsHandler owner;

	OwnerActivityHolder(SettingsHandler owner) {
		this.owner = owner;
	}

	public void run() {
		SettingsActivity activity = owner.activity;
		activity.builder.setMessage(activity.pendingText)
				.setPositiveButton(R.string.ok, new FinishClickListener(this)).show();
	}
}
