package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its
 * method signatures, and the SDK 35 android-all jar lacks it, so WallpaperManager could not load.
 */
public final class WallpaperDescription {
}
