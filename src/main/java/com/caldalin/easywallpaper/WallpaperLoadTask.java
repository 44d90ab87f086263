/*
 * Decodes one wallpaper off the UI thread for the chooser's preview, then installs it on the UI
 * thread. The constructor asks for ARGB_8888 decoding. doInBackground passes the position to
 * decodeImage, which decodes a local resource or copies the external package's bitmap, and
 * onPostExecute hands the result to showBitmap. cancel() also aborts a decode that is already
 * running, through the shared options object.
 */
package com.caldalin.easywallpaper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

class WallpaperLoadTask extends AsyncTask<Integer, Void, Bitmap> {
	BitmapFactory.Options decodeOptions;

	final WallpaperChooser chooser;

	WallpaperLoadTask(WallpaperChooser chooser) {
		this.decodeOptions = new BitmapFactory.Options();
		this.chooser = chooser;
		this.decodeOptions.inDither = false;
		this.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}

	/**
	 * Returns null when the task is cancelled before it starts, when memory runs out, or when the
	 * external package is missing; showBitmap then leaves the preview unchanged.
	 */
	protected Bitmap decodeImage(Integer[] params) {
		if (isCancelled()) {
			return null;
		}

		try {
			Bitmap b = null;
			int position = params[0].intValue();
			if (position < chooser.images.size()) {
				b = BitmapFactory.decodeResource(chooser.getResources(),
						((Integer) chooser.images.get(params[0])).intValue(),
						decodeOptions);
			} else {
				Context c = chooser.createPackageContext(
						"com.caldalin.free.wallpaper.ios",
						Context.MODE_WORLD_WRITEABLE
								| Context.MODE_WORLD_READABLE);
				BitmapDrawable d = (BitmapDrawable) c.getResources().getDrawable(
						((Integer) chooser.onlineImages.get(position
								- chooser.images.size())).intValue());
				// Copying converts the bitmap to the preferred config and yields a separate bitmap
				// that this task can later recycle.
				b = d.getBitmap().copy(decodeOptions.inPreferredConfig, false);
			}
			return b;
		} catch (OutOfMemoryError e) {}catch (PackageManager.NameNotFoundException e) {}
		return null;
	}

	protected void showBitmap(Bitmap b) {
		if (b == null) {
			return;
		}

		// A result that arrives after cancellation is recycled instead of shown.
		if ((isCancelled()) || (decodeOptions.mCancel)) {
			b.recycle();
			return;
		}

		// The chooser holds one preview bitmap at a time, so the old one is recycled before the
		// new one takes its place.
		if (chooser.mBitmap != null)
			chooser.mBitmap.recycle();

		ImageView view = chooser.previewView;
		view.setImageBitmap(b);
		chooser.mBitmap = b;
		Drawable drawable = view.getDrawable();
		drawable.setFilterBitmap(true);
		drawable.setDither(true);
		view.postInvalidate();

		// Clearing the chooser's reference marks this load as done, so onDestroy has nothing to
		// cancel.
		chooser.loadTask = null;
	}

	void cancel() {
		decodeOptions.requestCancelDecode();
		super.cancel(true);
	}

	@Override
	protected Bitmap doInBackground(Integer[] position) {
		return decodeImage(position);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}
}
