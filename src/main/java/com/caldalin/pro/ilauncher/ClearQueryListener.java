/*
 * Click handler that empties the search layout's query text view by setting its text to null.
 */
package com.caldalin.pro.ilauncher;

import android.view.View;

class ClearQueryListener implements View.OnClickListener {
    final SearchLayout layout;

    ClearQueryListener(SearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.queryTextView.setText(null);
    }
}
