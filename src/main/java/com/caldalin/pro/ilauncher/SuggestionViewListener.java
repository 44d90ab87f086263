package com.caldalin.pro.ilauncher;

/**
 * Forwards each suggestion callback, with its position, unchanged to the layout.
 */
class SuggestionViewListener implements com.android.quicksearchbox.ui.j {
    final SearchLayout layout;

    SuggestionViewListener(SearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean g(int i) {
        // The layout's return value is passed back to the caller.
        return layout.onSuggestionLongClicked(i);
    }

    @Override
    public void G(int i) {
        layout.onSuggestionClicked(i);
    }

    @Override
    public void H(int i) {
        layout.onSuggestionQuickContactClicked(i);
    }

    @Override
    public void I(int i) {
        layout.onSuggestionQueryRefineClicked(i);
    }
}
