/*
 * Forwards each scroll state change of the suggestions list to the layout's onSuggestionsScrolled.
 * The per-frame onScroll position callbacks are ignored.
 */
package com.caldalin.pro.ilauncher;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final SearchLayout layout;

    ScrollListener(SearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        layout.onSuggestionsScrolled();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
