package com.android.quicksearchbox.ui;

/**
 * Stand-in for the quick search box library's suggestion click listener type: a plain interface
 * with the members this app implements (long click, click, quick contact, query refine).
 */
public interface SuggestionClickListener {
    boolean onSuggestionLongClicked(int position);

    void onSuggestionClicked(int position);

    void onSuggestionQuickContactClicked(int position);

    void onSuggestionQueryRefineClicked(int position);
}
