package com.android.quicksearchbox.util;

/**
 * Stand-in for the quick search box library's factory type: a plain interface.
 */
public interface Factory<A> {
    A create();
}
