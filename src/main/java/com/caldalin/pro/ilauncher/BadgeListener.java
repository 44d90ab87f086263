package com.caldalin.pro.ilauncher;

/**
 * Told when an icon's count badge goes from shown to hidden.
 */
interface BadgeListener {
    void onCountHidden(AppIcon icon);
}
