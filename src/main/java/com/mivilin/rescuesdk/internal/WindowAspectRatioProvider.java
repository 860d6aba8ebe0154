/*
 * Reports the default display's aspect ratio as the longer side divided by the shorter, using the
 * WindowManager injected through the constructor. The value is the same in portrait and landscape.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.google.inject.Inject;

public class WindowAspectRatioProvider implements AspectRatioProvider {
    private final WindowManager windowManager;

    @Inject
    public WindowAspectRatioProvider(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    public float getAspectRatio() {
        Display display = windowManager.getDefaultDisplay();
        Point screenSize = new Point();

        // getSize fills the Point in pixels, with x as width and y as height.
        display.getSize(screenSize);

        // Dividing the larger side by the smaller keeps the result at 1 or more. For example, 1080
        // × 1920 gives 1920 / 1080 ≈ 1.778.
        return Math.max(screenSize.x, screenSize.y) / (float) Math.min(screenSize.x, screenSize.y);
    }
}
