/*
 * Overlay view that draws the owner's outlinePath with its outlinePaint on top of its children. It
 * reads the path, the paint and the state from the owner on every draw.
 */
package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

class PathOverlayView extends OverlayView {
	final BitmapHolder owner;

	PathOverlayView(BitmapHolder owner, Context context) {
		super(owner, context);
		this.owner = owner;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// the outline path is drawn only in states 1 to 3
		if (owner.mState == 1
				|| owner.mState == 2
				|| owner.mState == 3) {
			Paint paint = owner.outlinePaint;
			canvas.drawPath(owner.outlinePath, paint);
		}
	}
}
