package com.garnenex.base.device;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Intents that open an app's page in the store: the store app's when one is installed, else the
 * store's web page.
 */
public final class PackageManagerIntentProvider implements PackageIntentProvider {
    private final PackageManager packageManager;

    public PackageManagerIntentProvider(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    @Override
    public Intent createIntent(String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (packageManager.resolveActivity(market, 0) != null) {
            return market;
        }
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
    }
}
