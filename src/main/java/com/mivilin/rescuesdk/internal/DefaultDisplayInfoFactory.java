package com.mivilin.rescuesdk.internal;

import android.os.Build;
import android.view.WindowManager;

public class DefaultDisplayInfoFactory implements DisplayInfoFactory {

    @Override
    public DisplayInfoProvider create(WindowManager windowManager) {
        // getRealSize exists from API 17, so older releases use reflection instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return new RealSizeDisplayInfo(windowManager);
        }

        return new LegacyDisplayInfo(windowManager);
    }
}
