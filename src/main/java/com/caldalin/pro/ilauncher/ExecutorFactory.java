/*
 * Factory that returns a brand-new fixed pool of poolSize threads, built from the given
 * ThreadFactory, on every create() call. Each call yields a separate pool, so nothing is shared
 * between the executors it hands out.
 */
package com.caldalin.pro.ilauncher;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class ExecutorFactory implements com.android.quicksearchbox.util.Factory<Executor> {
    final SearchLayout layout;
    final int poolSize;
    final ThreadFactory threadFactory;

    ExecutorFactory(SearchLayout layout, int poolSize, ThreadFactory threadFactory) {
        this.layout = layout;
        this.poolSize = poolSize;
        this.threadFactory = threadFactory;
    }

    @Override
    public Executor create() {
        return Executors.newFixedThreadPool(poolSize, threadFactory);
    }
}
