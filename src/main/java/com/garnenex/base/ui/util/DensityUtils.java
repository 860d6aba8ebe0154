package com.garnenex.base.ui.util;

import android.content.res.Resources;

/**
 * Converts between density-independent pixels and the screen's pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Rounded to the nearest pixel, so 1.5dp at density 2 gives 3px.
     */
    public static int dpToPx(Resources resources, int dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    public static float dpToPx(Resources resources, float dp) {
        return dp * resources.getDisplayMetrics().density;
    }

    public static float dpToPxFloat(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static int toPixels(Resources resources, int dp) {
        return dpToPx(resources, dp);
    }

    public static int pxToDp(Resources resources, int px) {
        return Math.round(px / resources.getDisplayMetrics().density);
    }
}
