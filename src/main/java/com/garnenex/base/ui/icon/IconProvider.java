/*
 * Contract for getting a drawable icon from a package name.
 */
package com.garnenex.base.ui.icon;

import android.graphics.drawable.Drawable;

public interface IconProvider
{
    public Drawable getIcon(String packageName);
}
