package com.caldalin.pro.ilauncher.license;

/**
 * Stand-in for the licensing library's callback: told when the licence is refused (with the
 * reason) or when the check itself failed (with an error code).
 */
public abstract class LicenseCallback {
    public abstract void dontAllow(int reason);

    public abstract void onError(int errorCode);
}
