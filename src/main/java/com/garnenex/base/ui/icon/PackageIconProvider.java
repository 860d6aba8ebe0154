/*
 * Implements IconProvider by asking the PackageManager for an application's icon. An unknown
 * package returns a generic drawable instead of an error.
 */
package com.garnenex.base.ui.icon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.garnenex.common.util.StringUtils;
import com.garvimex.uscellular.android.R;

public final class PackageIconProvider implements IconProvider
{
    private Context context;
    private PackageManager packageManager;

    public PackageIconProvider(Context context, PackageManager packageManager)
    {
        this.context = context;
        this.packageManager = packageManager;
    }

    @Override
    public final Drawable getIcon(String packageName)
    {
        // A null or empty name is rejected before the lookup.
        if (StringUtils.isEmpty(packageName))
            throw new IllegalArgumentException("Given package name must not be empty");

        try {
            return this.packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // Packages that are not installed get the generic app icon instead.
            return ContextCompat.getDrawable(this.context, R.drawable.generic_app_icon);
        }
    }
}
