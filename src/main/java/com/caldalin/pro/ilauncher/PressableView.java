package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A view group that runs its own long-press check on a touch that no child takes.
 */
public abstract class PressableView extends ViewGroup {
	boolean hasPerformedLongPress;
	private LongPressChecker longPressChecker;

	public PressableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Declared here, in LongPressChecker's package, so that it can read the count.
	 */
	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			hasPerformedLongPress = false;
			if (isLongClickable()) {
				if (longPressChecker == null) {
					longPressChecker = new LongPressChecker(this);
				}
				longPressChecker.rememberWindowAttachCount();
				postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			cancelLongPress();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		if (longPressChecker != null) {
			removeCallbacks(longPressChecker);
		}
	}
}
