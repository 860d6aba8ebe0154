package com.mivilin.rescuesdk.internal;

import android.view.WindowManager;

/**
 * Provides information about the display.
 */
public abstract class BaseDisplayInfoProvider implements DisplayInfoProvider {

    protected final WindowManager windowManager;

    public BaseDisplayInfoProvider(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    @Override
    public DisplayInfo getDisplayInfo() {
        // Each call builds a fresh snapshot; width and height come from separate queries.
        DisplayInfo info = new DisplayInfo();

        info.setWidth(getDisplayWidth());
        info.setHeight(getDisplayHeight());
        info.setBitsPerPixel(getBitsPerPixel());
        info.setRotation(getRotation());

        return info;
    }

    protected abstract int getDisplayWidth();

    protected abstract int getDisplayHeight();

    /**
     * Maps pixel format codes to bit depth; unlisted codes count as 32 bits.
     */
    private int getBitsPerPixel() {
        int pixelFormat = windowManager.getDefaultDisplay().getPixelFormat();

        // Raw android.graphics.PixelFormat values
        switch (pixelFormat) {
            case 11:
                return 8;
            case 3:
                return 24;
            case 1:
            case 2:
            case 5:
                return 32;
            case 4:
            case 6:
            case 7:
                return 16;
            default:
                return 32;
        }
    }

    /**
     * Raw Surface rotation constant, passed through unchanged.
     */
    private int getRotation() {
        return windowManager.getDefaultDisplay().getRotation();
    }
}
