/*
 * Wraps a BubbleTextView icon in a RelativeLayout and adds badge views on top of it: an upper-left
 * and a lower-left image, and a count label in the top-right corner. mState is a bitmask of
 * BADGE_LOWER_LEFT and BADGE_COUNT_TEXT. showBadges and hideBadges flip one bit and create, show
 * or hide the matching views, with optional scale animations. setCount drives the count label, and
 * showBadgesAnimated and hideBadgesAnimated drive both left badges. onTouchEvent passes the
 * pressed state to the icon, and while the lower-left bit is set it can start a drag in the parent
 * container. setIcon must run before any touch event, and setLauncher before any animated show or
 * hide, because both fields are used without null checks.
 */
package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 应用程序图标封装了BubbleTextView
 * 
 */
public class AppIcon extends RelativeLayout {
	/**
	 * Set only by setIcon; it also decides isFolderIcon.
	 */
	private BubbleTextView mIcon; // application icon.
	private ImageView mTopLeftBadge; // Badge on upper left corner.
	private ImageView mBottomLeftBadge; // badge on lower left corner.
	/**
	 * Notified through onCountHidden each time the count badge goes from shown to hidden; it may
	 * stay null.
	 */
	BadgeListener mListener;
	private Context mContext;
	/**
	 * Pixel size from getDimension, so createCountText applies it with COMPLEX_UNIT_PX.
	 */
	private float mTextSize; // 文字的字体大小。
	/**
	 * Bitmask of BADGE_* flags. A set bit means the badge is logically shown, even when its view
	 * stays hidden, as for a folder icon or a disabled bottom-left badge.
	 */
	private int mState;
	/**
	 * Both enabled flags are read only inside showBadges, so changing one does not touch badges
	 * already on screen.
	 */
	private boolean mTopLeftEnabled; // badge on upper left corner is enabled.
	private boolean mBottomLeftEnabled; // badge on lower left corner is
										// enabled.
	private int mCount; // reported update count.
	/**
	 * The two flags are distinct bits, so they can be OR-ed together in mState and tested
	 * independently.
	 */
	static final int BADGE_LOWER_LEFT = 1 << 0;
	static final int BADGE_COUNT_TEXT = 1 << 1; // count mCountText text view is
												// shown.
	private TextView mCountText; // Number of badges of this icon.
	/**
	 * Used as the Context for loading badge animations, so it must be set before any animated show
	 * or hide.
	 */
	Launcher mLauncher;
	/**
	 * Clears dithering and turns on anti-aliasing and bitmap filtering for everything drawn in
	 * dispatchDraw.
	 */
	private DrawFilter mDrawFilter; // Canvas will use the draw filter when it
                                    // draws into this AppIcon.
	long mLastPressTime;

	/**
	 * 类的初始化操作
	 * @param context
	 */
	public AppIcon(Context context) {
		this(context, null);
	}

	/**
	 * 类的初始化操作
	 * @param context
	 * @param attrs
	 */
	public AppIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		mState = 0;
		mTopLeftBadge = null;
		mCountText = null;
		mIcon = null;
		mBottomLeftBadge = null;
		mTopLeftEnabled = false;
		mBottomLeftEnabled = true;
		mCount = 0;
		mDrawFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		mLastPressTime = 0;
		mContext = context;
		// Read once here; later resource changes do not reach count labels that already exist.
		mTextSize = mContext.getResources().getDimension(
				R.dimen.textview_textsize);
	}
	
	/**
	 * 更新计数的文本
	 * @param countText 该计数的文本的控件
	 */
	private void updateCountText(TextView countText) {
		countText.setText(String.valueOf(mCount));
	}

	/**
	 * 隐藏所选状态的Badge.
	 * @param badge
	 * @param needAnimate
	 */
	private void hideBadges(int badge, boolean needAnimate) {
		// Acts only when the bit is set, so a repeated hide does nothing and the listener is not
		// called twice.
		if ((mState & badge) != 0) {
			mState &= ~badge;
			// The lower-left flag hides both left badges, because showBadges shows them together
			// under the same flag.
			if (badge == BADGE_LOWER_LEFT) {
				if (mBottomLeftBadge != null) {
					mBottomLeftBadge.setVisibility(GONE);
					// GONE is set before the animation starts; setFillBefore(true) applies the
					// animation's first frame before it runs.
					if (needAnimate) {
						Animation animation = AnimationUtils.loadAnimation(
								mLauncher, R.anim.scale_magnifying_out);
						animation.setFillBefore(true);
						mBottomLeftBadge.startAnimation(animation);
					}
				}
				if (mTopLeftBadge != null) {
					mTopLeftBadge.setVisibility(GONE);
					if (needAnimate) {
						Animation animation = AnimationUtils.loadAnimation(
								mLauncher, R.anim.scale_magnifying_out);
						animation.setFillBefore(true);
						mTopLeftBadge.startAnimation(animation);
					}
				}
			}
			if (badge == BADGE_COUNT_TEXT) {
				if (mCountText != null) {
					mCountText.setVisibility(GONE);
					if (needAnimate) {
						Animation animation = AnimationUtils.loadAnimation(
								mLauncher, R.anim.scale_magnifying_out);
						animation.setFillBefore(true);
						mCountText.startAnimation(animation);
					}
				}
				if (mListener != null) {
					mListener.onCountHidden(this);
				}
			}
		}
	}

	/**
	 * 设置显示所选状态的Badge.
	 * @param badge 状态的整型,如BADGE_LOWER_LEFT.
	 * @param animate 如果为true，则具有动画特效。
	 */
	private void showBadges(int badge, boolean animate) {
		// If the badge is already shown, no view is created or animated; only the count text is
		// refreshed. For example, setCount(3) followed by setCount(5) ends here and the label
		// changes to "5".
		if ((mState & badge) == badge) {
			if (badge == BADGE_COUNT_TEXT) {
				updateCountText(mCountText);
			}
			return;
		}
		// The bit is set before any view work, so a folder icon still records the lower-left state
		// although it gets no bottom-left view.
		mState |= badge;
		if (badge == BADGE_LOWER_LEFT) {
			// Folder icons skip the bottom-left badge but can still get the top-left one below.
			if (!isFolderIcon()) {
				ImageView bottomLeftBadge = mBottomLeftBadge;
				// Created once and reused; its layout rules and margins are fixed at creation.
				if (bottomLeftBadge == null) {
					bottomLeftBadge = createBottomLeftBadge();
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					int[] rules = lp.getRules();
					rules[ALIGN_PARENT_LEFT] = 1;
					rules[ALIGN_PARENT_BOTTOM] = 1;
					final Resources resources = mContext.getResources();
					lp.bottomMargin = (int) resources
							.getDimension(R.dimen.apps_customize_widget_cell_margin_top);
					lp.leftMargin = (int) resources
							.getDimension(R.dimen.apps_customize_widget_cell_margin_left);
					// The index argument is FILL_PARENT (-1), which appends the view after the
					// existing children.
					addView(bottomLeftBadge, LayoutParams.FILL_PARENT, lp);
					mBottomLeftBadge = bottomLeftBadge;
				}
				// The view is created GONE, so if the bottom-left badge is disabled it stays
				// hidden while the state bit is still set.
				if (mBottomLeftEnabled) {
					bottomLeftBadge.setVisibility(VISIBLE);
				}
				if (animate) {
					Animation animation = AnimationUtils.loadAnimation(
							mLauncher, R.anim.scale_magnifying_in);
					animation.setFillBefore(true);
					bottomLeftBadge.startAnimation(animation);
				}
			}

			// The top-left badge depends only on its enabled flag; folder icons are not excluded
			// here.
			if (mTopLeftEnabled) {
				ImageView topLeftBadge = mTopLeftBadge;
				if (topLeftBadge == null) {
					topLeftBadge = createTopLeftBadge();
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					int[] rules = lp.getRules();
					rules[ALIGN_PARENT_LEFT] = 1;
					rules[ALIGN_PARENT_TOP] = 1;
					final Resources resources = mContext.getResources();
					lp.topMargin = (int) resources
							.getDimension(R.dimen.apps_customize_widget_cell_margin_top);
					lp.leftMargin = (int) resources
							.getDimension(R.dimen.apps_customize_widget_cell_margin_left);
					addView(topLeftBadge, LayoutParams.FILL_PARENT, lp);
					mTopLeftBadge = topLeftBadge;
				}
				topLeftBadge.setVisibility(VISIBLE);
				if (animate) {
					Animation animation = AnimationUtils.loadAnimation(
							mLauncher, R.anim.scale_magnifying_in);
					animation.setFillBefore(true);
					topLeftBadge.startAnimation(animation);
				}
			}
		}
		if (badge == BADGE_COUNT_TEXT) {
			TextView countText = mCountText;
			if (countText == null) {
				countText = createCountText();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				int[] rules = lp.getRules();
				rules[ALIGN_PARENT_RIGHT] = 1;
				rules[ALIGN_PARENT_TOP] = 1;
				final Resources resources = mContext.getResources();
				// Reuses the widget cell margin dimensions, mirrored to the top-right corner.
				lp.topMargin = (int) resources
						.getDimension(R.dimen.apps_customize_widget_cell_margin_top);
				lp.rightMargin = (int) resources
						.getDimension(R.dimen.apps_customize_widget_cell_margin_left);
				addView(countText, LayoutParams.FILL_PARENT, lp);
				mCountText = countText;
			}
			// The text is updated before the view becomes visible, so a stale count is never
			// shown.
			updateCountText(countText);
			countText.setVisibility(VISIBLE);
			if (animate) {
				Animation animation = AnimationUtils.loadAnimation(mLauncher,
						R.anim.scale_magnifying_in);
				animation.setFillBefore(true);
				countText.startAnimation(animation);
			}
		}
	}

	/**
	 * 创建一个TextView来显示计数文本。
	 * 
	 * @return The number of counter text view.
	 */
	private TextView createCountText() {

		TextView textView = new TextView(mContext);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		textView.setTypeface(null, Typeface.BOLD);
		// Opaque white, drawn over the home_screen_info_bg background.
		textView.setTextColor(0xffffffff);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.home_screen_info_bg);

		return textView;
	}

	/**
	 * 创建一个ImageView为设置对象创建左下角的标志。
	 * 
	 * @return 新创建的badge的ImageView。
	 */
	private ImageView createBottomLeftBadge() {
		Drawable drawable = getResources().getDrawable(R.drawable.ic_fail);
		ImageView imageView = new ImageView(mContext);
		imageView.setImageDrawable(drawable);
		// Both click listeners receive this AppIcon.
		imageView.setOnClickListener(new BottomLeftBadgeClickListener(this));
		// Starts hidden; showBadges decides whether it becomes visible.
		imageView.setVisibility(GONE);
		return imageView;
	}

	/**
	 * 创建一个ImageView来为这个物体创建左上角的徽章。
	 * 
	 * @return 新创建的badge的ImageView。
	 */
	private ImageView createTopLeftBadge() {
		Drawable d = getResources().getDrawable(R.drawable.ic_success);
		ImageView imageView = new ImageView(mContext);
		imageView.setImageDrawable(d);
		imageView.setOnClickListener(new TopLeftBadgeClickListener(this));
		imageView.setVisibility(GONE);

		return imageView;
	}

	/**
	 * 当比较长的的时间，点击事件将发送到父。
	 */
	private void dispatchItemClick() {
		// Expects the parent to be a View whose tag is a CellInfo; the grandparent's type decides
		// which container starts the drag.
		View cellLayout = (View) getParent();
		CellInfo cellInfo = (CellInfo) cellLayout.getTag();
		if (cellInfo != null && cellInfo.cell != null) {
			View parent = (View) cellLayout.getParent();
			// Tried in order Dock, FolderContent, Workspace; any other container ignores the
			// request.
			if (parent instanceof Dock) {
				((Dock) parent).startDrag(cellInfo, false);
			} else if (parent instanceof FolderContent) {
				((FolderContent) parent).startDrag(cellInfo, false);
			} else if (parent instanceof Workspace) {
				((Workspace) parent).startDrag(cellInfo, false);
			}
		}
	}

	/**
	 * 用给定的编号更新徽章计数。
	 * 
	 * @param count 显示在badge的数量.
	 * @param needAnimate 如果为true，badge的用一个动画来进行消息更新，否则没有动画。
	 */
	public void setCount(int count, boolean needAnimate) {
		// Negative counts are clamped to 0. For example, setCount(-2, true) stores 0 and hides the
		// label.
		count = Math.max(count, 0);
		mCount = count;
		if (count > 0) {
			showBadges(BADGE_COUNT_TEXT, needAnimate);
		} else {
			hideBadges(BADGE_COUNT_TEXT, needAnimate);
		}
	}

	/**
	 * 为AppIcon设置给定图标。
	 * @param icon 应用程序的图标
	 */
	public void setIcon(BubbleTextView icon) {
		mIcon = icon;
		// Appended as the last child (index -1).
		addView(mIcon, LayoutParams.FILL_PARENT);
	}

	public void setLauncher(Launcher launcher) {
		mLauncher = launcher;
	}

	public BubbleTextView getIcon() {
		return mIcon;
	}

	/**
	 * 这个图标是否为文件夹图标。
	 * @return 如果此图标是文件夹图标，则为true否则为false.
	 */
	public boolean isFolderIcon() {
		// Returns false when no icon has been set.
		return (mIcon != null && (mIcon instanceof FolderIcon));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Set before the children draw, so the icon and all badges are drawn through the
		// anti-aliasing filter.
		canvas.setDrawFilter(mDrawFilter);
		super.dispatchDraw(canvas);

	}

	/**
	 * 隐藏左下角的badge。
	 * @param needAnimate 如果为真，则具有动画特效。
	 */
	public void hideBadgesAnimated(boolean needAnimate) {
		hideBadges(BADGE_LOWER_LEFT, needAnimate);
	}

	/**
	 * 显示左下角的badge。
	 * @param needAnimate 如果为true，则具有动画特效。
	 */
	public void showBadgesAnimated(boolean needAnimate) {
		showBadges(BADGE_LOWER_LEFT, needAnimate);
	}

	/**
	 * 这个badge的位置设置为“左上角”，
	 * @param enable 如果为真badge位置设置为“左上角” 
	 */
	public void setTopLeftEnabled(boolean enable) {
		// Takes effect at the next showBadges that creates or shows the badges.
		mTopLeftEnabled = enable;
	}

	/**
	 * 这个badge位置设置为“左下角”。
	 * @param enable 如果为真，badge的位置设置为“左下角”
	 */
	public void setBottomLeftEnabled(boolean enable) {
		mBottomLeftEnabled = enable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		final int action = ev.getAction();
		// A tag that is a BaseItemInfo makes the icon "checkable", which keeps normal touch
		// handling on down and up.
		final boolean checkable = (getTag() instanceof BaseItemInfo);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mIcon.setPressed(true);
			mLastPressTime = System.currentTimeMillis();
			// While the lower-left state is on and the tag is not checkable, down and up are
			// consumed without reaching RelativeLayout's handling.
			if ((mState & BADGE_LOWER_LEFT) == BADGE_LOWER_LEFT && !checkable) {
				return result;
			}
			break;
		case MotionEvent.ACTION_UP:
			mIcon.setPressed(false);
			if ((mState & BADGE_LOWER_LEFT) == BADGE_LOWER_LEFT && !checkable) {
				return result;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mIcon.setPressed(true);
			// On move there is no checkable check. Once 200 ms have passed since the down, a drag
			// starts. For example, a down at 1000 ms and a move at 1150 ms go to super, while a
			// move at 1200 ms calls dispatchItemClick.
			if ((mState & BADGE_LOWER_LEFT) == BADGE_LOWER_LEFT) {
				long current = System.currentTimeMillis();
				if (current - mLastPressTime >= 200) {
					dispatchItemClick();
					return result;
				}
			}
			break;
		default:// including ACTION_CANCEL and ACTION_OUTSIDE.
			mIcon.setPressed(false);
		}
		// All cases that were not consumed above fall through to the default RelativeLayout
		// handling.
		result = super.onTouchEvent(ev);
		return result;
	}
}
