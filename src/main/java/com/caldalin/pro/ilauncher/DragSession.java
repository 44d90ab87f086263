package com.caldalin.pro.ilauncher;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One drag: who started it, what is dragged, the picture that follows the finger and the target
 * under it.
 */
class DragSession {
    DragSource source;
    Object dragInfo;
    View view;
    Bitmap bitmap;
    int xOffset;
    int yOffset;
    DropTarget target;
}
