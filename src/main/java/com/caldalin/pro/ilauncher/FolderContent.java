package com.caldalin.pro.ilauncher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The icons of an open folder: one page whose items belong to the folder.
 */
public class FolderContent extends PagedWorkspace {
    public FolderContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverviewMode(true);
    }

    @Override
    protected long getDefaultContainer() {
        return ((Folder) getParent()).getInfo().id;
    }

    /**
     * An item dragged out of the folder leaves the folder's list.
     */
    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragSession session,
            Object dragInfo, DropTarget dropTarget) {
        if (getDragInfo() != null) {
            ((Folder) getParent()).getInfo().remove((ItemInfo) getDragInfo().view.getTag());
        }
        super.onDragExit(source, x, y, xOffset, yOffset, session, dragInfo, dropTarget);
    }
}
