/*
 * Draws a folder's icon and takes apps dropped onto it. updateIcon paints up to four of the
 * folder's app icons in a 2x2 grid on the folder background and sets the folder title. As a
 * DropTarget it is highlighted while an item hovers over it, refuses folders, and on drop moves
 * the app into the folder through addItem, which detaches the view, reassigns the item and saves
 * it.
 */
package com.caldalin.pro.ilauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * A folder's icon: its first four apps in small on the folder background. Apps dropped on it go
 * into the folder; folders do not.
 */
public class FolderIcon extends BubbleTextView implements DropTarget {
	final Launcher launcher;
	final UserFolderInfo info;

	FolderIcon(Launcher launcher, UserFolderInfo info) {
		super(launcher);
		this.launcher = launcher;
		this.info = info;
	}

	void updateIcon() {
		int size = getResources().getDimensionPixelSize(R.dimen.icon_size);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable background = getResources().getDrawable(R.drawable.folder_bg);
		background.setBounds(0, 0, size, size);
		background.draw(canvas);
		// With a size of 100, pad is 10 and mini is 35, so the cells start at 10 and 55 and
		// 10+35+10+35+10 fills all 100 pixels.
		int pad = size / 10;
		int mini = (size - 3 * pad) / 2;
		// Only the first four items are drawn; an empty folder shows just the background.
		for (int i = 0; i < Math.min(4, info.contents.size()); i++) {
			int x = pad + (i % 2) * (mini + pad);
			int y = pad + (i / 2) * (mini + pad);
			Bitmap icon = ((ItemInfo) info.contents.get(i)).getIcon(launcher.getIconCache());
			canvas.drawBitmap(icon, null, new Rect(x, y, x + mini, y + mini), null);
		}
		setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), bitmap), null, null);
		setText(info.title);
	}

	/**
	 * Moves an app's icon into the folder.
	 */
	void addItem(View view) {
		ItemInfo item = (ItemInfo) view.getTag();
		// The dragged view leaves its old page so it is not shown in two places.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// The item is moved to the folder's container before saving, so its row now points at the
		// folder.
		item.container = info.id;
		info.add(item);
		updateIcon();
		launcher.saveItem(item);
	}

	/**
	 * DragController skips this target for a dragged folder, so folders are never nested.
	 */
	public boolean isDropAllowed(Object dragInfo) {
		return !(((CellInfo) dragInfo).view.getTag() instanceof UserFolderInfo);
	}

	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session, Object dragInfo) {
		return isDropAllowed(dragInfo);
	}

	public void onDragMove(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session, Object dragInfo) {
		// On drop the dragged view itself moves into the folder.
		addItem(((CellInfo) dragInfo).view);
	}

	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session, Object dragInfo) {
		setPressed(true);
	}

	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session, Object dragInfo) {
	}

	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session,
			Object dragInfo, DropTarget dropTarget) {
		setPressed(false);
	}
}
