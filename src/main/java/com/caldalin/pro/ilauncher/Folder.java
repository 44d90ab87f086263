/*
 * Shows a folder's apps while it is open. bind() hands over the Launcher and folder info and must
 * run before addItem and addInScreen, which both go through that launcher. addItem fills the
 * content's first page in row order, and addInScreen puts the folder over a whole workspace page
 * and registers its content as a drop target.
 */
package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * An open folder: a full page (a 4x4 child of the current page) whose FolderContent, under the
 * top padding, shows the folder's apps.
 */
public class Folder extends LinearLayout {
	private UserFolderInfo info;
	Launcher launcher;
	FolderContent content;

	public Folder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content must be the first child in the inflated layout.
		content = (FolderContent) getChildAt(0);
	}

	UserFolderInfo getInfo() {
		return info;
	}

	void bind(Launcher launcher, UserFolderInfo info) {
		this.launcher = launcher;
		this.info = info;
		content.setOnLongClickListener(launcher);
		content.setLauncher(launcher);
		content.setDragController(launcher.dragController);
	}

	void addInScreen(int screen, int cellX, int cellY) {
		CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(screen);
		// Always covers the page from cell (0,0) with a 4x4 span.
		page.addView(this, new CellLayoutParams(0, 0, 4, 4));
		// Stays registered until Launcher.animateFolderClose removes it.
		launcher.dragController.addDropTarget(content);
	}

	void addItem(ItemInfo item) {
		CellLayout page = (CellLayout) content.getChildAt(0);
		int n = page.getChildCount();
		View icon = launcher.createShortcutView(R.layout.icon, page, item);
		// Items fill rows left to right, e.g. the sixth item (n = 5) on a 4-column page goes to
		// column 1, row 1.
		content.addInScreen(icon, 0, n % page.getCellCountX(), n / page.getCellCountX(), 1, 1, false);
	}
}
