package com.caldalin.pro.ilauncher;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Receives the ad service's result on the main thread: message 1 when an ad loaded, 0 when none.
 */
class ConfigHandler extends Handler {
	final ConfigApp app;

	ConfigHandler(ConfigApp app) {
		this.app = app;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d("ConfigApp", msg.what == 1 ? "ad loaded" : "no ad");
	}
}
