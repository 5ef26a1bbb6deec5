/*
 * Two fixed names for locating the custom wallpaper file: a directory name and a file name within
 * it.
 */
package com.zalvabex.common.settings;

/**
 * Where the custom lockscreen wallpaper (type 3) is kept: a file in the app's private dir.
 */
public class WallpaperStorage {
    public static String getDirName() {
        return "wallpaper";
    }

    public static String getFileName() {
        return "lockscreen_wallpaper";
    }
}
