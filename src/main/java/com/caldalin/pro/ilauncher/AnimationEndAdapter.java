/*
 * Runs the end callback stored in an AnimationHolder when an animation finishes; endRunnable is
 * read only at that moment, so it can be set or cleared after construction.
 */
package com.caldalin.pro.ilauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndAdapter extends AnimatorListenerAdapter {
    final AnimationHolder holder;

    AnimationEndAdapter(AnimationHolder animationHolder) {
        holder = animationHolder;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (holder.endRunnable != null) {
            holder.endRunnable.run();
        }
    }
}
