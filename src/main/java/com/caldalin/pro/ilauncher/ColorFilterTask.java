/*
 * Runnable that applies BitmapHolder.imageFilter to the owner's left and right images. It gives
 * both images one shared ColorDrawable background, tinted 0x60ffffff with SRC_IN.
 */
package com.caldalin.pro.ilauncher;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;

class ColorFilterTask implements Runnable {
	final BitmapHolder owner;
	ColorFilterTask (BitmapHolder owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		ColorDrawable background = new ColorDrawable();
		background.setColorFilter(0x60ffffff, PorterDuff.Mode.SRC_IN);
		owner.leftImage.setColorFilter(BitmapHolder.imageFilter);
		owner.leftImage.setBackgroundDrawable(background);
		owner.rightImage.setColorFilter(BitmapHolder.imageFilter);
		owner.rightImage.setBackgroundDrawable(background);
	}
}
