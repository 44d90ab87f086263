package com.caldalin.pro.ilauncher;

/**
 * What runs when an animation ends (AnimationEndAdapter reads it then).
 */
class AnimationHolder {
	Runnable endRunnable;
}
