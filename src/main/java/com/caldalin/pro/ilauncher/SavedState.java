/*
 * Carries the workspace's current screen through saved instance state. writeToParcel writes the
 * superclass state and then the screen number, and the private Parcel constructor reads them back
 * in that same order. CREATOR uses that constructor when the state is restored.
 */
package com.caldalin.pro.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The workspace's saved current screen; -1 when none was saved.
 */
class SavedState extends View.BaseSavedState {
    int currentScreen = -1;

    SavedState(Parcelable superState) {
        super(superState);
    }

    private SavedState(Parcel in) {
        super(in);
        currentScreen = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(currentScreen);
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
