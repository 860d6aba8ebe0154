package com.mivilin.rescuesdk.internal;

import android.view.WindowManager;

/**
 * Builds a DisplayInfoProvider bound to the given WindowManager.
 */
public interface DisplayInfoFactory {

    DisplayInfoProvider create(WindowManager windowManager);

}
