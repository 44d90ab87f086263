package com.android.quicksearchbox.a;

import java.util.concurrent.Executor;

/**
 * Stand-in for the quick search box library's executor factory type: a plain interface.
 */
public interface m {
    Executor create();
}
