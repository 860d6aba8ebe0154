/*
 * Lists views through reflection on android.view.WindowManagerImpl. Loading the class resolves
 * that class, its mViews field and its static getDefault method, and each getViews call reads the
 * field from the default instance. A lookup that fails leaves its static null, and the constructor
 * then throws UnsupportedOperationException.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.SuppressLint;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WindowViewsReader implements ViewProvider
{
    private static Class<?> viewsClass;
    private static Method getDefaultMethod;
    private static Field viewsField;

    static
    {
        initReflection();
    }

    @SuppressLint("PrivateApi")
    private static void initReflection()
    {
        try
        {
            viewsClass = Class.forName("android.view.WindowManagerImpl");
            viewsField = viewsClass.getDeclaredField("mViews");

            // getDeclaredField can return a non-public field, which Field.get would refuse unless
            // it is made accessible first.
            viewsField.setAccessible(true);

            getDefaultMethod = viewsClass.getMethod("getDefault");
        }
        catch (ClassNotFoundException e)
        {
            // left unresolved; the constructor rejects this provider
        }
        catch (NoSuchMethodException e)
        {
            // left unresolved; the constructor rejects this provider
        }
        catch (NoSuchFieldException e)
        {
            // left unresolved; the constructor rejects this provider
        }
    }

    public WindowViewsReader()
    {
        requireNonNull(viewsClass);
        requireNonNull(viewsField);
        requireNonNull(getDefaultMethod);
    }

    private void requireNonNull(Object obj)
    {
        if (obj == null)
        {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public List<View> getViews()
    {
        Object windowViews = readViews();
        // Only a View array is used, and Arrays.asList wraps it as a fixed-size list backed by
        // that array. Any other field type, or null from a failed read, yields an empty mutable
        // list.
        if (windowViews instanceof View[])
        {
            return Arrays.asList(((View[]) windowViews));
        }

        return new ArrayList<View>();
    }

    private Object readViews()
    {
        try
        {
            // getDefault is static, so it is invoked with a null receiver.
            Object windowManager = getDefaultMethod.invoke(null);

            return viewsField.get(windowManager);
        }
        catch (IllegalAccessException e)
        {
            return null;
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
        catch (InvocationTargetException e)
        {
            return null;
        }
    }
}
