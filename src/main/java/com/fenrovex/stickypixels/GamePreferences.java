/*
 * Reads and writes boolean flags in the private "pixelGame" preferences file, which the screens
 * also use. restoreIsAdsFree gives false until the flag is stored, and apply saves in the
 * background.
 */
package com.fenrovex.stickypixels;

import android.content.Context;

/**
 * Flags kept in the "pixelGame" preferences.
 */
public class GamePreferences {

    public static boolean restoreIsAdsFree(Context context) {
        return context.getSharedPreferences("pixelGame", Context.MODE_PRIVATE).getBoolean("isAdsFree", false);
    }

    public static void saveIsFiveStarRating(Context context, boolean isFiveStarRating) {
        context.getSharedPreferences("pixelGame", Context.MODE_PRIVATE).edit().putBoolean("isFiveStarRating", isFiveStarRating).apply();
    }
}
