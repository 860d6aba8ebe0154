package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

/**
 * {@link DisplayInfoProvider} implementation for APIs >= 17.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RealSizeDisplayInfo extends BaseDisplayInfoProvider {

    /**
     * Reports the full physical display size, including areas covered by system decorations.
     */
    public RealSizeDisplayInfo(WindowManager windowManager) {
        super(windowManager);
    }

    @Override
    protected int getDisplayWidth() {
        final Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.x;

    }

    @Override
    protected int getDisplayHeight() {
        final Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }
}
