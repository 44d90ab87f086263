/*
 * Folder variant inflated from the user_folder layout; after the base class places it on a screen
 * cell it requests focus, while item adds go to Folder unchanged.
 */
package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

public class UserFolder extends Folder {

	public UserFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	static UserFolder inflate(Context context) {
		return (UserFolder) LayoutInflater.from(context).inflate(
				R.layout.user_folder, null);
	}

	@Override
	void addInScreen(int screen, int cellX, int cellY) {
		super.addInScreen(screen, cellX, cellY);
		requestFocus();
	}

	@Override
	void addItem(ItemInfo info) {
		super.addItem(info);
	}

}
