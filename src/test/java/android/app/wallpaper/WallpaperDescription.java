package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which SDK 35 lacks, so
 * WallpaperManager fails to load under the test host; the empty class lets the shadow load.
 */
public final class WallpaperDescription {
}
