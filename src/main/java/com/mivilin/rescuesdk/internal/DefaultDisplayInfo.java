package com.mivilin.rescuesdk.internal;

import android.view.WindowManager;

/**
 * {@link DisplayInfoProvider} default implementation.
 */
public class DefaultDisplayInfo extends BaseDisplayInfoProvider {

    /**
     * Uses the plain Display getters, which may exclude system decorations.
     */
    public DefaultDisplayInfo(WindowManager windowManager) {
        super(windowManager);
    }

    @Override
    protected int getDisplayWidth() {
        return windowManager.getDefaultDisplay().getWidth();
    }

    @Override
    protected int getDisplayHeight() {
        return windowManager.getDefaultDisplay().getHeight();
    }
}
