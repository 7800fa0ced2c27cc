package android.app.wallpaper;

/**
 * Test class path only: an empty stand-in for the Android 16 class that Robolectric's
 * ShadowWallpaperManager names in its method signatures. The SDK 35 framework lacks it, so without
 * it WallpaperManager cannot even be initialised under Robolectric; the app never uses it.
 */
public final class WallpaperDescription {
}
