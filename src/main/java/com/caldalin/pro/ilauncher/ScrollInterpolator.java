package com.caldalin.pro.ilauncher;

import android.view.animation.Interpolator;

/**
 * Starts fast and slows down into the page.
 */
class ScrollInterpolator implements Interpolator {
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
