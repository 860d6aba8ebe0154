/*
 * Reads the views held by Android's WindowManagerGlobal through reflection. The class, its views
 * field and its getInstance method are looked up once, when this class loads. If any lookup
 * failed, the constructor throws UnsupportedOperationException, so subclass instances exist only
 * where all three were found. Subclasses call readWindowViews to get the raw field value.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.SuppressLint;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class WindowManagerViewsReader implements ViewProvider {

    private static Class<?> windowManagerClass;
    private static Field viewsField;
    private static Method getInstanceMethod;

    static {
        initReflection();
    }

    @SuppressLint("PrivateApi")
    private static void initReflection() {
        try {
            windowManagerClass = Class.forName("android.view.WindowManagerGlobal");
            viewsField = windowManagerClass.getDeclaredField("mViews");
            viewsField.setAccessible(true);
            getInstanceMethod = windowManagerClass.getMethod("getInstance");
        } catch (NullPointerException ignore) {
            //ignore
        } catch (NoSuchMethodException e) {
            // ignore
        } catch (NoSuchFieldException e) {
            //ignore
        } catch (ClassNotFoundException e) {
            //ignore
        }
    }

    public WindowManagerViewsReader() {
        checkNotNull(windowManagerClass);
        checkNotNull(viewsField);
        checkNotNull(getInstanceMethod);
    }

    private void checkNotNull(Object reflectionParameter) {
        if (reflectionParameter == null)
            throw new UnsupportedOperationException();
    }

    /**
     * getInstance is static, hence invoke(null). The result is the untyped field value, or null if
     * the reflective call fails, so callers must handle null.
     */
    protected Object readWindowViews() {
        try {
            Object globalWindowManager = getInstanceMethod.invoke(null);
            return viewsField.get(globalWindowManager);
        } catch (IllegalAccessException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } catch (InvocationTargetException e) {
            return null;
        }
    }
}
