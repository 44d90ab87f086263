package com.caldalin.pro.ilauncher.license;

import android.content.Context;

/**
 * Stand-in for the licensing library's checker. The licence server is not here, so every check
 * is refused with NOT_LICENSED; nothing can make it allow.
 */
public class LicenseChecker {
    public static final int NOT_LICENSED = 0x231;

    public LicenseChecker(Context context) {
    }

    public void checkAccess(LicenseCallback callback) {
        callback.dontAllow(NOT_LICENSED);
    }
}
