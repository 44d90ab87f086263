/*
 * Click handler that empties its BitmapHolder's input field, but only while the holder's clear
 * button is not GONE.
 */
package com.caldalin.pro.ilauncher;

import android.view.View;
import android.widget.TextView;

class ClearTextClickListener implements View.OnClickListener {
	final BitmapHolder owner;
	ClearTextClickListener(BitmapHolder owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if (owner.clearButton.getVisibility() != View.GONE) {
			owner.inputField.setText("", TextView.BufferType.EDITABLE);
		}
	}
}
