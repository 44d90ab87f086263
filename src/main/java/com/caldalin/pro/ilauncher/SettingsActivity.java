/*
 * Settings screen that loads switch states from the "launcher.sharedpreferences" preferences and
 * gives each switch its own listener. Email, share and clear-data buttons are dispatched through
 * onClick, and clearing asks for confirmation in a dialog first. The system lock screen row is
 * shown only when the lock screen switch starts checked. The update helper is created in onCreate,
 * checks for updates when a network is available, and is released in onDestroy.
 */
package com.caldalin.pro.ilauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.caldalin.pro.ilauncher.update.LauncherHelper;

import java.io.File;

public class SettingsActivity extends Activity implements View.OnClickListener {
	Handler mHandler = new SettingsHandler(this);
	String pendingText = null;
	private EzSwitch lockScreenSwitch;
	private EzSwitch iconMaskSwitch;
	EzSwitch systemLockScreenSwitch;
	LauncherHelper helper;
	AlertDialog.Builder builder;

	/**
	 * Deletes a directory's children depth-first before the directory itself, because a non-empty
	 * directory cannot be deleted; it stops and returns false at the first child that fails.
	 */
	private boolean deleteRecursive(File fileOrDir) {
		if (fileOrDir != null && fileOrDir.isDirectory()) {
			String[] children = fileOrDir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursive(new File(fileOrDir,
						children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return fileOrDir.delete();
	}

	/**
	 * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme; when no
	 * app can handle it, nothing happens.
	 */
	private void sendEmail() {
		Intent email = new Intent(Intent.ACTION_SENDTO);
		email.setType("text/plain");
		email.setData(Uri.parse("mailto:support@app.example"));
		try {
			startActivity(Intent.createChooser(email, getTitle()));
		} catch (ActivityNotFoundException e) {
		}
	}

	private void shareApp() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources()
				.getString(R.string.action_share));
		intent.putExtra(
				android.content.Intent.EXTRA_TEXT,
				"It's an interesting app. Pls enjoy it at http://play.google.com/store/apps/details?id=com.caldalin.pro.ilauncher");
		try {
			startActivity(Intent.createChooser(intent, getTitle()));
		} catch (android.content.ActivityNotFoundException ex) {
		}
	}

	/**
	 * Deletes every entry of the directory that holds the cache directory, which is the app's data
	 * directory, except the lib entry; the result of each deletion is ignored.
	 */
	final void clearAppData() {
		File cacheDirectory = getCacheDir();
		File applicationDirectory = new File(cacheDirectory.getParent());
		if (applicationDirectory.exists()) {
			String[] fileNames = applicationDirectory.list();
			for (String fileName : fileNames) {
				if (!fileName.equals("lib")) {
					deleteRecursive(new File(applicationDirectory, fileName));
				}
			}
		}
	}

	// Deliberately throws a NullPointerException.
	void debugCrash() {
		String afterconvert = null;
		String tmpStr = (null);
		afterconvert = tmpStr.toLowerCase();
		Log.d("##", afterconvert);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		TextView textView = (TextView) findViewById(R.id.tv_version);
		textView.setText(R.string.version_name);
		findViewById(R.id.title_btn_settings).setOnClickListener(
				new SettingsClickListener(this));
		findViewById(R.id.btn_email).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_clear).setOnClickListener(this);
		helper = new LauncherHelper(this);
		helper.setUpdateResultListener(new UpdateResultListener(this));
		// The update check runs only when an active network reports itself available; without one,
		// the helper is still created and its listener set.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// check if it is connected to network
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			helper.checkForUpdates();
		}
		iconMaskSwitch = (EzSwitch) findViewById(R.id.enabled_icon_mask);
		final SharedPreferences preferences = getSharedPreferences(
				"launcher.sharedpreferences", Context.MODE_PRIVATE);
		// Both switches start unchecked when the preference was never stored.
		iconMaskSwitch.setChecked(preferences.getBoolean(
				"icon_mask", false));
		iconMaskSwitch.setOnCheckedChangeListener(new IconMaskCheckListener(
				this));

		// LockScreen Switch
		lockScreenSwitch = (EzSwitch) findViewById(R.id.enabled_lockscreen);
		lockScreenSwitch.setChecked(preferences.getBoolean(
				"lockscreen", false));
		lockScreenSwitch
				.setOnCheckedChangeListener(new LockScreenCheckListener(this));
		systemLockScreenSwitch = (EzSwitch) findViewById(R.id.enabled_system_lockscreen);
		// Visibility of the system lock screen row follows the lock screen switch's state at
		// creation; its stored value, default true, is loaded only when the row is shown.
		if (lockScreenSwitch.isChecked()) {
			((View) systemLockScreenSwitch.getParent())
					.setVisibility(View.VISIBLE);
			systemLockScreenSwitch.setChecked(preferences.getBoolean(
					"system_lockscreen", true));
		} else {
			((View) systemLockScreenSwitch.getParent())
					.setVisibility(View.GONE);
		}
		systemLockScreenSwitch
				.setOnCheckedChangeListener(new SystemLockScreenCheckListener(
						this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_email:
			sendEmail();
			break;
		case R.id.btn_share:
			shareApp();
			break;
		// Clearing data waits for the dialog's OK button; Cancel goes to its own listener.
		case R.id.btn_clear:
			new AlertDialog.Builder(this)
					.setTitle(R.string.are_you_sure)
					.setMessage(R.string.clear_data_you_want)
					.setPositiveButton(R.string.ok,
							new OkClickListener(this))
					.setNegativeButton(R.string.cancel,
							new CancelClickListener(this)).show();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers destruction before onCreate assigned helper.
		if (helper != null) {
			helper.onDestroy();
		}
	}

}
