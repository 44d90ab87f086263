package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bar of icons at the bottom: one page, container -101.
 */
public class Dock extends PagedWorkspace {
    public Dock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverviewMode(true);
    }

    @Override
    protected long getDefaultContainer() {
        return FavoritesColumns.CONTAINER_DOCK;
    }
}
