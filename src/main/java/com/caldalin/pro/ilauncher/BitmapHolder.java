package com.caldalin.pro.ilauncher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The open-folder view: a picture of the screen (mBitmaps) cut under the folder's row into the
 * part above (leftImage) and the part below (rightImage), which move apart to show the folder
 * panel with its title field (inputField, clearButton). mState is 1 while open, 3 while closing.
 */
class BitmapHolder {
	/**
	 * Dims the pictures around an open folder.
	 */
	static final ColorFilter imageFilter = new PorterDuffColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);

	final Launcher launcher;
	final AppIcon folderIcon;
	final ArrayList<Bitmap> mBitmaps = new ArrayList<Bitmap>();
	final Paint fillPaint = new Paint();
	final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Path outlinePath = new Path();
	final PathOverlayView overlay;
	final ImageView leftImage;
	final ImageView rightImage;
	final EditText inputField;
	final Button clearButton;
	int mState;
	/**
	 * The gap's top and height, and how far the upper part moves up to make room near the bottom.
	 */
	final int gapTop;
	final int gapHeight;
	private final int lift;

	BitmapHolder(Launcher launcher, AppIcon folderIcon, int panelHeight) {
		this.launcher = launcher;
		this.folderIcon = folderIcon;
		DragLayer layer = launcher.getDragLayer();
		int width = layer.getWidth();
		int height = layer.getHeight();
		Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		layer.draw(new Canvas(screen));
		int[] icon = new int[2];
		int[] base = new int[2];
		folderIcon.getLocationOnScreen(icon);
		layer.getLocationOnScreen(base);
		int split = Math.max(1, Math.min(height - 1, icon[1] - base[1] + folderIcon.getHeight()));
		int titleHeight = (int) (40 * launcher.getResources().getDisplayMetrics().density);
		gapHeight = titleHeight + panelHeight;
		lift = Math.max(0, Math.min(split, split + gapHeight - (height - launcher.getPreferredCellSize())));
		gapTop = split - lift;
		mBitmaps.add(screen);
		mBitmaps.add(Bitmap.createBitmap(screen, 0, 0, width, split));
		mBitmaps.add(Bitmap.createBitmap(screen, 0, split, width, height - split));

		overlay = new PathOverlayView(this, launcher);
		leftImage = addImage(mBitmaps.get(1), 0);
		rightImage = addImage(mBitmaps.get(2), split);
		inputField = new EditText(launcher);
		inputField.setSingleLine();
		inputField.setTextColor(0xFFFFFFFF);
		inputField.setText(((UserFolderInfo) folderIcon.getTag()).title);
		clearButton = new Button(launcher);
		clearButton.setText(R.string.clear);
		clearButton.setOnClickListener(new ClearTextClickListener(this));
		LinearLayout bar = new LinearLayout(launcher);
		bar.addView(inputField, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(clearButton);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, titleHeight);
		lp.topMargin = gapTop;
		overlay.addView(bar, lp);

		// The panel's outline, with a notch under the folder icon.
		int x = icon[0] - base[0] + folderIcon.getWidth() / 2;
		int notch = titleHeight / 4;
		outlinePath.moveTo(0, gapTop);
		outlinePath.lineTo(x - notch, gapTop);
		outlinePath.lineTo(x, gapTop - notch);
		outlinePath.lineTo(x + notch, gapTop);
		outlinePath.lineTo(width, gapTop);
		outlinePath.lineTo(width, gapTop + gapHeight);
		outlinePath.lineTo(0, gapTop + gapHeight);
		outlinePath.close();
		fillPaint.setColor(0x22FFFFFF);
		outlinePaint.setColor(0xCCFFFFFF);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);
	}

	/**
	 * A picture at its place on the screen; a tap on it closes the folder.
	 */
	private ImageView addImage(Bitmap bitmap, int top) {
		ImageView image = new ImageView(launcher);
		image.setImageBitmap(bitmap);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setOnClickListener(launcher);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		lp.topMargin = top;
		overlay.addView(image, lp);
		return image;
	}

	private void animate(float leftTo, float rightTo, Runnable end) {
		AnimationHolder holder = new AnimationHolder();
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(leftImage, "translationY", leftTo),
				ObjectAnimator.ofFloat(rightImage, "translationY", rightTo));
		set.setDuration(250);
		set.addListener(new AnimationEndAdapter(holder));
		set.start();
		holder.endRunnable = end;
	}

	void open() {
		mState = 1;
		animate(-lift, gapHeight - lift, new ColorFilterTask(this));
	}

	void close() {
		mState = 3;
		new ResetColorTask(this).run();
		animate(0, 0, new RecycleTask(this));
	}
}
