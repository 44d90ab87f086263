/*
 * Shows a full-size preview of one wallpaper and applies it as the home wallpaper, saves it as a
 * lock-screen image, or does both. The position and the two id lists arrive as intent extras in
 * onCreate. Positions below images.size() index this app's drawables, and the rest index
 * onlineImages in the external wallpaper package. Each onResume starts a WallpaperLoadTask that
 * decodes the preview off the UI thread and writes back into previewView, mBitmap and loadTask.
 * When the lock-screen preference is on, the apply button reveals a button bar so the user picks a
 * target.
 */
package com.caldalin.easywallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WallpaperChooser extends Activity implements View.OnClickListener {
	private LinearLayout buttonBar;

	/**
	 * Stops repeated clicks from applying the wallpaper twice; it is cleared again on every
	 * resume.
	 */
	private boolean isSettingWallpaper;

	ArrayList images;
	ArrayList onlineImages;
	/**
	 * Combined index across images and then onlineImages; it is 0 when the extra is absent.
	 */
	private int mPosition;

	/**
	 * Bitmap currently shown in the preview; the load task recycles the previous one before it
	 * stores a new one.
	 */
	Bitmap mBitmap;

	/**
	 * Preview load in progress, or null once the task has shown its bitmap or onDestroy has
	 * cancelled it.
	 */
	WallpaperLoadTask loadTask;

	ImageView previewView;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903086);
		findViewById(2131230846).setOnClickListener(this);
		findViewById(2131230850).setOnClickListener(this);
		findViewById(2131230742).setOnClickListener(this);
		findViewById(2131230848).setOnClickListener(this);
		findViewById(2131230847).setOnClickListener(this);
		findViewById(2131230849).setOnClickListener(this);

		previewView = (ImageView) findViewById(2131230845);
		buttonBar=(LinearLayout) findViewById(2131230769);

		mPosition = getIntent().getIntExtra("position", 0);
		images = (ArrayList) getIntent().getSerializableExtra("images");
		onlineImages = (ArrayList) getIntent()
				.getSerializableExtra("onlineimages");

	}

	/**
	 * With 10 local images, position 3 is set through setResource, while position 12 sets
	 * onlineImages entry 2 as a bitmap taken from the other package's resources. I/O and
	 * missing-package failures are only logged, and the callers still finish the activity.
	 */
	private void setWallpaper(int position) {
		if (!isSettingWallpaper) {
			isSettingWallpaper = true;
			try {
				WallpaperManager wpm = (WallpaperManager) getSystemService(WALLPAPER_SERVICE);
				if (position < images.size()) {
					wpm.setResource((Integer) images.get(position));
				} else {
					// Positions past the local images refer to the external wallpaper package
					Context c = createPackageContext(
							"com.caldalin.free.wallpaper.ios",
							Context.MODE_WORLD_WRITEABLE
									| Context.MODE_WORLD_READABLE);
					BitmapDrawable d = (BitmapDrawable) c.getResources()
							.getDrawable(
									(Integer) onlineImages.get(position
											- images.size()));
					wpm.setBitmap(d.getBitmap());
				}
			} catch (IOException e) {
				Log.e("WallpaperChooser", "Failed to set wallpaper: " + e);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("WallpaperChooser", "Failed to set wallpaper: " + e);
			}
		}
	}

	/**
	 * Writes the chosen image as a PNG to a fixed file under external storage, replacing any
	 * earlier one. PNG is lossless, so the quality of 90 has no effect. Failures are logged,
	 * and callers still finish the activity.
	 */
	private void saveLockscreenWallpaper(int position) {
		try {
			BitmapDrawable d = null;
			if (position < images.size()) {
				d = (BitmapDrawable) getResources().getDrawable(
						(Integer) images.get(position));
			} else {
				Context c = createPackageContext(
						"com.caldalin.free.wallpaper.ios",
						Context.MODE_WORLD_WRITEABLE
								| Context.MODE_WORLD_READABLE);
				d = (BitmapDrawable) c.getResources().getDrawable(
						(Integer) onlineImages.get(position - images.size()));
			}
			String path = "/mnt/sdcard/caldalin/wallpaper/";
			com.caldalin.thememanager.FileUtils.ensureDirectory(path);
			FileOutputStream wallpaperStream = new FileOutputStream(path
					+ "lockscreen_wallpaper");
			d.getBitmap().compress(Bitmap.CompressFormat.PNG, 90,
					wallpaperStream);
			wallpaperStream.close();
		} catch (IOException e) {
			Log.e("WallpaperChooser", "Failed to set wallpaper: " + e);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("WallpaperChooser", "Failed to set wallpaper: " + e);
		}

	}
	private void hideButtonBar(){
		buttonBar.setVisibility(View.GONE);
		buttonBar.startAnimation(AnimationUtils.loadAnimation(this, 2130968586));
	}
	private void showButtonBar(){
		buttonBar.setVisibility(View.VISIBLE);
		buttonBar.startAnimation(AnimationUtils.loadAnimation(this, 2130968587));
	}
	/**
	 * Reads a flag from the shared launcher preferences file; it is false when the key has never
	 * been written.
	 */
	private boolean isLockscreenEnabled(){
		SharedPreferences sp=getSharedPreferences("launcher.sharedpreferences", MODE_PRIVATE);
		return sp.getBoolean("lockscreen", false);
	}
	/**
	 * The first id either reveals the button bar or applies the wallpaper at once. The others hide
	 * the bar, finish without applying, or apply to home, lock screen or both. Each branch that
	 * ends the screen reports RESULT_OK first.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131230846:
			// With the lock screen enabled, let the user choose where to apply it
			if(isLockscreenEnabled()){
				showButtonBar();
			}else{
				setWallpaper(mPosition);
				setResult(RESULT_OK);
				finish();
			}
			break;
		case 2131230850:
			hideButtonBar();
			break;
		case 2131230742:
			setResult(RESULT_OK);
			finish();
			break;
		case 2131230848:
			setWallpaper(mPosition);
			setResult(RESULT_OK);
			finish();
			break;
		case 2131230847:
			saveLockscreenWallpaper(mPosition);
			setResult(RESULT_OK);
			finish();
			break;
		case 2131230849:
			setWallpaper(mPosition);
			saveLockscreenWallpaper(mPosition);
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/**
	 * An unfinished load is cancelled here so its onPostExecute never runs against a destroyed
	 * activity.
	 */
	protected void onDestroy() {
		super.onDestroy();

		if (loadTask != null
				&& loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * Any unfinished load is cancelled, including its bitmap decode, before a new one starts for
	 * mPosition, so only the newest task updates the preview.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		isSettingWallpaper = false;

		if (loadTask != null
				&& loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel();
		}
		loadTask = (WallpaperLoadTask) new WallpaperLoadTask(this)
				.execute(new Integer[] { mPosition });
	}
}
