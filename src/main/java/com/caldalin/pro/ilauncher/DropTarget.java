package com.caldalin.pro.ilauncher;

/**
 * A view that a dragged item can be dropped on. x and y are the finger's position in the target,
 * xOffset and yOffset where the finger holds the dragged view.
 */
interface DropTarget {
    void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session, Object dragInfo);

    void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session, Object dragInfo);

    /**
     * Places the dropped item; called once acceptDrop said yes.
     */
    void onDragMove(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session, Object dragInfo);

    void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session, Object dragInfo,
            DropTarget dropTarget);

    boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session, Object dragInfo);

    /**
     * Whether the target takes this item at all; a target that says no is passed over.
     */
    boolean isDropAllowed(Object dragInfo);
}
