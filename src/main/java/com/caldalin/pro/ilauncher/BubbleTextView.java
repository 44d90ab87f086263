/*
 * A TextView whose top compound drawable is the icon. Before the normal text-view drawing, it
 * paints either a mirrored, faded reflection below the icon or a shared shadow drawable. When
 * pressed, it then draws a darkened copy of the icon over the result. The reflection and pressed
 * bitmaps are cached per view, and the icon drawable and drawing rectangle are captured on the
 * first draw and reused. setPressed and setReflectionEnabled drop the drawing cache when their
 * flag changes.
 */
package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 类创建一个TextView与投影效果。
 * 
 */
public class BubbleTextView extends TextView {

	/**
	 * Built lazily by getReflection and discarded by setReflectionEnabled.
	 */
	private Bitmap mReflection;
	private boolean mReflectionEnabled = false;
	private Paint mPaint;
	private boolean mPressed = false;
	/**
	 * Built on the first pressed draw and kept afterwards.
	 */
	private Bitmap mPressedBitmap = null;
	/**
	 * Captured on the first draw together with mDrawingRect, then reused for every later draw.
	 */
	private Drawable mIconDrawable = null;
	private Rect mDrawingRect = null;
	/**
	 * Shared by all instances; the first init loads it.
	 */
	private static Drawable sShadowDrawable;

	public BubbleTextView(Context context) {
		super(context);
		init(context);
	}	

	public BubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 该函数用于返回一个倒影图像
	 * 
	 * @return 倒影的位图。
	 */
	private Bitmap getReflection() {
		if (mReflection != null)
			return mReflection;
		// Index 1 is the top compound drawable, which must be a BitmapDrawable for this cast.
		BitmapDrawable drawable = (BitmapDrawable) getCompoundDrawables()[1];
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		Bitmap originalImage = Bitmap.createScaledBitmap(drawable.getBitmap(),
				width, height, false);
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// Takes the lower half of the icon and flips it vertically. For example, a 96 px icon
		// gives rows 48 to 95 mirrored into a 48 px tall bitmap.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				height / 2, width, height / 2, matrix, false);
		Canvas canvas = new Canvas(reflectionImage);
		Paint paint = new Paint();
		// DST_IN keeps the reflection pixels but scales them by the gradient alpha, from 0x66 at
		// the top to 0x44 at one third of the icon height, clamped below that.
		paint.setShader(new LinearGradient(0, 0, 0, height / 3, 0x66ffffff,
				0x44ffffff, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, 0, width, height / 2, paint);
		mReflection = reflectionImage;
		return reflectionImage;
	}

	/**
	 * 初始化阴影
	 * 
	 * @param context
	 *            用于加载可绘制资源。
	 */
	private void init(Context context) {
		// Because the drawing cache is enabled, state changes must call destroyDrawingCache to
		// avoid a stale cached image.
		setDrawingCacheEnabled(true);
		setFocusable(true);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		if (null == sShadowDrawable) {
			sShadowDrawable = getContext().getResources().getDrawable(R.drawable.icon_shadow_bg);
		}
	}

	/**
	 * 设置是否启用倒影效果。
	 * 
	 * @param enabled if true, 启用该倒影效果为这个图标。
	 */
	public void setReflectionEnabled(boolean enabled) {
		if (mReflectionEnabled != enabled) {
			// The cache is dropped only on a real change, but the reflection bitmap is always
			// recycled, so it is rebuilt on the next draw.
			destroyDrawingCache();
		}
		mReflectionEnabled = enabled;
		if (mReflection != null) {
			mReflection.recycle();
			mReflection = null;
		}
	}

	/**
	 * 绘制图标倒影及图标
	 * @param canvas 图标的画布。
	 */
	@Override
	public void draw(Canvas canvas) {
		Bitmap b;
		int x;
		int y;
		int w;
		if (mIconDrawable == null) {
			mIconDrawable = getCompoundDrawables()[1];
		}
		Drawable drawable = mIconDrawable;
		if (mDrawingRect == null) {
			mDrawingRect = new Rect();
			getDrawingRect(mDrawingRect);
		}
		if (mReflectionEnabled) {
			b = getReflection();
			// w is the content width between the compound paddings, and x centers the icon in it.
			// For example, a width of 100 with paddings 10+10 gives w=80, so a 48 px icon lands at
			// x=10+16=26.
			w = mDrawingRect.right - mDrawingRect.left
					- (getCompoundPaddingRight() + getCompoundPaddingLeft());
			x = mDrawingRect.left + getCompoundPaddingLeft();
			x += (w - drawable.getMinimumWidth()) / 2;
			// Starts just below the icon, so the reflection hangs under it.
			y = mDrawingRect.top + getPaddingTop() + drawable.getMinimumHeight();
			canvas.drawBitmap(b, x, y, mPaint);
		} else {
			Rect bounds = mDrawingRect;
			Drawable shadow = sShadowDrawable;
			int intrinsicWidth = shadow.getMinimumWidth();
			int intrinsicHeight = shadow.getMinimumHeight();
			x = bounds.left;
			int diffx = (bounds.right - x - intrinsicWidth) / 2;
			x += diffx;
			// The shadow is centered horizontally and placed one text line height plus 4 px above
			// the vertical middle.
			y = bounds.top + (bounds.bottom - bounds.top) / 2
					- getLineHeight() - 4;
			shadow.setBounds(x, y, x + intrinsicWidth, y + intrinsicHeight);
			shadow.draw(canvas);
		}
		// super draws the icon and text over the reflection or shadow.
		super.draw(canvas);
		if (mPressed) { // 如果是按压，需要其压力状态图像
			Bitmap bitmap = mPressedBitmap;
			if (bitmap == null) {// no cache
				// The icon is drawn into an offscreen bitmap with its current bounds. An SRC_IN
				// fill of 0x55000000 then tints only the icon's opaque pixels with translucent
				// black.
				bitmap = Bitmap.createBitmap(drawable.getMinimumWidth(),
						drawable.getMinimumHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bitmap);
				drawable.draw(c);
				Paint paint = new Paint();
				paint.setColor(0x55000000);
				paint.setAntiAlias(true);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				c.drawPaint(paint);
				mPressedBitmap = bitmap;
			}
			w = mDrawingRect.right - mDrawingRect.left
					- (getCompoundPaddingRight() + getCompoundPaddingLeft());
			x = mDrawingRect.left + getCompoundPaddingLeft();
			x += (w - drawable.getMinimumWidth()) / 2;
			// Uses the same x as the icon and y at the top padding, so the overlay sits exactly on
			// the icon.
			y = mDrawingRect.top + getPaddingTop();
			canvas.drawBitmap(bitmap, x, y, mPaint);
		}
	}

	/**
	 * setPressed()用于TextView的Pressed 状态视图的优化
	 * @param pressed 如果为真，那么在视图是按下状态
	 */
	@Override
	public void setPressed(boolean pressed) {
		if (mPressed != pressed) {
			// The drawing cache is dropped only when the state changes, then invalidate forces a
			// redraw with the new overlay state.
			destroyDrawingCache();
		}
		mPressed = pressed;
		super.setPressed(pressed);
		invalidate();
	}
}
