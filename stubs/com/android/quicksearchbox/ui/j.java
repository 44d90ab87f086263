package com.android.quicksearchbox.ui;

/**
 * Stand-in for the quick search box library's suggestion click listener type: a plain interface
 * with the members this app implements (long click, click, quick contact, query refine).
 */
public interface j {
    boolean g(int position);

    void G(int position);

    void H(int position);

    void I(int position);
}
