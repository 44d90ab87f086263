package com.caldalin.pro.ilauncher;

import android.view.View;

/**
 * Where a drag started; told how it ended.
 */
interface DragSource {
    void onDropCompleted(View target, boolean success, Object dragInfo, DragSession dragSession);
}
