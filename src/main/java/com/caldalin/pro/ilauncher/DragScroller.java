package com.caldalin.pro.ilauncher;

/**
 * Scrolls one screen to the left or right while an item is dragged near an edge.
 */
public interface DragScroller {
    void scrollLeft();

    void scrollRight();
}
