package com.mivilin.rescuesdk.internal;

import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Display size for older APIs, trying reflective raw size methods before the plain getters.
 */
public class LegacyDisplayInfo extends BaseDisplayInfoProvider {

    static Method rawWidthMethod;
    static Method rawHeightMethod;

    static {
        try {
            rawWidthMethod = Display.class.getMethod("getRawWidth");
            rawHeightMethod = Display.class.getMethod("getRawHeight");
        } catch (NoSuchMethodException e) {
            // ignore
        }
    }

    public LegacyDisplayInfo(WindowManager windowManager) {
        super(windowManager);
    }

    @Override
    protected int getDisplayWidth() {
        final Display display = windowManager.getDefaultDisplay();
        int width = -1;
        // Only rawHeightMethod is checked here, so rawWidthMethod being null would throw a
        // NullPointerException that is not caught.
        if (rawHeightMethod != null) {
            try {
                width = (Integer) rawWidthMethod.invoke(display);
                // A non-positive raw width falls back to the plain getter.
                if (width > 0) {
                    return width;
                }
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            } catch (InvocationTargetException e) {
            }
        }

        return display.getWidth();
    }

    @Override
    protected int getDisplayHeight() {
        final Display display = windowManager.getDefaultDisplay();
        int height = -1;
        if (rawHeightMethod != null) {
            try {
                height = (Integer) rawHeightMethod.invoke(display);
                if (height > 0) {
                    return height;
                }
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            } catch (InvocationTargetException e) {
            }
        }

        return display.getHeight();
    }
}
