/*
 * For the tests only: the phone's side. Robolectric 4.18.1's ShadowWallpaperManager names this
 * API 36 class in its members, and android-all 15 lacks it, so WallpaperManager cannot load in a
 * test without it. Nothing in the app names it; empty, as no shadow method used at SDK 35 reads it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
