/*
 * A Switch kept as its own class so settings layouts can name it.
 */
package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The settings screen's on/off switch.
 */
public class EzSwitch extends Switch {
	public EzSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
