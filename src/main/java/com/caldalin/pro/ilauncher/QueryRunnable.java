/*
 * Runnable that reads the layout's current query and passes it to runQuery.
 */
package com.caldalin.pro.ilauncher;

class QueryRunnable implements Runnable {
    final SearchLayout layout;

    QueryRunnable(SearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.runQuery(layout.getQuery());
    }
}
