/*
 * Dialog-styled activity for editing the launcher item returned by getConfigIcon: it shows the
 * item's title and icon and hands each button to a listener class that receives this activity. A
 * LauncherHelper always gets its listener but loads only when an active network is available. A
 * picked image returns to onActivityResult under request code 0. There its "data" bitmap becomes
 * the new icon on the pick button and is sent to the launcher with the current title.
 */
package com.caldalin.pro.ilauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.caldalin.pro.ilauncher.helper.LauncherHelper;

public class ConfigApp extends Activity {

	AlertDialog.Builder mDialogBuilder;
	EditText mTitleEdit = null;
	private ImageView mPreviewView = null;
	ImageView mIconButton = null;
	private Button mSaveButton = null;
	private Button mCancelButton = null;

	Launcher mLauncher = null;
	ItemInfo mItemInfo = null;
	String mTempImagePath = null;

	Handler mHandler = new ConfigHandler(this);

	/**
	 * Adds the crop extras for the icon size to the given intent.
	 */
	final void addCropExtras(Intent intent) {
		Resources resources = getResources();
		int iconSize = (int) resources.getDimension(R.dimen.default_shortcut_icon_size);
		intent.putExtra("outputX", iconSize);
		intent.putExtra("outputY", iconSize);
		intent.putExtra("aspectX", iconSize);
		intent.putExtra("aspectY", iconSize);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("crop", "true");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageResult) {
		switch (requestCode) {
		// Request code 0 is the only result handled; cancelled or empty results are ignored.
		case 0:
			if (imageResult == null || resultCode != RESULT_OK)
				break;
			Bundle extras;
			try {
				// Any exception while reading or converting the "data" bitmap is printed, and
				// processing of that result stops.
				if ((extras = imageResult.getExtras()) != null) {
					Bitmap bitmap = (Bitmap) extras.getParcelable("data");
					Bitmap b = Utilities.createDrawableIcon(
							new BitmapDrawable(bitmap), this, null);
					mIconButton.setImageBitmap(b);
					// The background is cleared so the custom icon shows without the default
					// button frame.
					mIconButton.setBackgroundDrawable(null);
					// The title comes from the live edit field, so unsaved title edits are sent
					// along with the new bitmap.
					mLauncher.updateIconTitleAndBitmap(
							mLauncher.getConfigIcon(), mTitleEdit.getText()
									.toString(), b);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cell_config_menu);
		getWindow().setBackgroundDrawableResource(R.drawable.widget_background);
		// A width of 290 dp in pixels: DENSITY_DEVICE 320 gives 320*290/160 = 580 px. The integer
		// product is divided before the 0.5f rounding is added.
		getWindow().setLayout((int) (DisplayMetrics.DENSITY_DEVICE * 290 / 160 + 0.5f),
				LayoutParams.WRAP_CONTENT);
		mAdHelper = new LauncherHelper(this);
		mAdHelper.setListener(new ConfigHelperListener(this));
		// The listener is set in every case, but the helper loads only when an active network
		// reports itself available.
		ConnectivityManager conn = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if(info != null && info.isAvailable()){
			mAdHelper.load();
		}
		mLauncher = ((LauncherApplication) getApplication()).getLauncher();
		// The config icon's tag must be an ItemInfo; it supplies the title, icon, package name and
		// intent.
		mItemInfo = (ItemInfo) mLauncher.getConfigIcon().getTag();
		mTitleEdit = (EditText) findViewById(R.id.cell_editTxt);// 图标的名字。
		mTitleEdit.setText(mItemInfo.getTitle());
		mPreviewView = (ImageView) findViewById(R.id.cell_preview);// 图标。

		mPreviewView.setImageBitmap(mItemInfo
				.getIcon(((LauncherApplication) getApplication()).getIconCache()));

		mIconButton = (ImageView) findViewById(R.id.cell_pick_image_btn);
		mIconButton.setOnClickListener(new ConfigPickIconListener(this));

		mSaveButton = (Button) findViewById(R.id.cell_save_btn);// 编辑
		mSaveButton.setOnClickListener(new ConfigSaveListener(this));
		mCancelButton = (Button) findViewById(R.id.cell_cancel_btn);// 取消
		mCancelButton.setOnClickListener(new ConfigCancelListener(this));

		((ImageView) findViewById(R.id.cell_remove_btn)).setOnClickListener(new ConfigRemoveListener(this));//删除按钮。

		final Button packageSettings = (Button) findViewById(R.id.cell_package_settings);
		packageSettings.setVisibility(View.GONE);
		// The button becomes visible once resolveActivity finds the app; an exception leaves it hidden.
		if (mItemInfo.packageName != null) {
			try {
				if (getPackageManager().resolveActivity(mItemInfo.intent, 0) != null)
					packageSettings.setVisibility(View.VISIBLE);
				// The listener is attached whenever resolveActivity returns without throwing, even
				// if the button stays hidden.
				packageSettings.setOnClickListener(new ConfigPackageSettingsListener(this));
			} catch (Exception e) {
			}
		}
		((Button) findViewById(R.id.cell_shutdown_btn)).setOnClickListener(new ConfigCloseListener(this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guarded because onDestroy can run even when onCreate did not get as far as creating the
		// helper.
		if(mAdHelper != null){
			mAdHelper.onDestroy();
		}
	}

	/**
	 * Assigned in onCreate and released in onDestroy.
	 */
	LauncherHelper mAdHelper;

}
