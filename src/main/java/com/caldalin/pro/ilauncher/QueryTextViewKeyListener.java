/*
 * Passes Enter key-up events from the query field to the search layout's submit, and lets every
 * other key pass through unconsumed.
 */
package com.caldalin.pro.ilauncher;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class QueryTextViewKeyListener implements View.OnKeyListener {
	final SearchLayout searchLayout;

	QueryTextViewKeyListener(SearchLayout searchLayout) {
		this.searchLayout = searchLayout;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.d("QSB.SearchLayout", "QueryTextViewKeyListener:onKey:" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// The event is consumed only when submitQuery returns false.
			return !this.searchLayout.submitQuery(1);
		}
		return false;
	}
}
