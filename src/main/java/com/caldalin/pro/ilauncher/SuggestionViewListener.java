/*
 * Forwards every suggestion click callback, with its position, to the method of the same name on
 * SearchLayout. The long-click result is returned unchanged, so the layout decides whether the
 * long click was consumed.
 */
package com.caldalin.pro.ilauncher;

class SuggestionViewListener implements com.android.quicksearchbox.ui.SuggestionClickListener {
    final SearchLayout layout;

    SuggestionViewListener(SearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onSuggestionLongClicked(int position) {
        return layout.onSuggestionLongClicked(position);
    }

    @Override
    public void onSuggestionClicked(int position) {
        layout.onSuggestionClicked(position);
    }

    @Override
    public void onSuggestionQuickContactClicked(int position) {
        layout.onSuggestionQuickContactClicked(position);
    }

    @Override
    public void onSuggestionQueryRefineClicked(int position) {
        layout.onSuggestionQueryRefineClicked(position);
    }
}
