package android.app.wallpaper;

/**
 * Host-side shim, on the test class path only: Robolectric 4.18.1's WallpaperManager shadow names
 * this SDK 36 class, which SDK 35's android-all lacks; without it WallpaperManager cannot load.
 */
public final class WallpaperDescription {
}
