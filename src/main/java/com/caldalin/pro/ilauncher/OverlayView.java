package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

/**
 * The open-folder view over the screen: the owner's pictures of the screen around the folder, and
 * under them the folder panel's shape in the fill paint.
 */
class OverlayView extends FrameLayout {
	final BitmapHolder holder;

	OverlayView(BitmapHolder holder, Context context) {
		super(context);
		this.holder = holder;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawPath(holder.outlinePath, holder.fillPaint);
		super.dispatchDraw(canvas);
	}
}
