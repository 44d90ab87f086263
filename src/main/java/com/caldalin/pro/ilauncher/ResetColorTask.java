/*
 * Runnable that sets the owner's fill and outline paint colors to 0, which is fully transparent.
 */
package com.caldalin.pro.ilauncher;

class ResetColorTask implements Runnable {
	final BitmapHolder owner;

	ResetColorTask(BitmapHolder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fillPaint.setColor(0);
		owner.outlinePaint.setColor(0);
	}
}
