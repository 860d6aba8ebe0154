/*
 * Contract for building an Intent for a given package name, with a factory that backs it by the
 * context's PackageManager.
 */
package com.garnenex.base.device;

import android.content.Context;
import android.content.Intent;

public interface PackageIntentProvider {

    Intent createIntent(String packageName);

    final class PackageIntentProviderFactory {
        public static PackageIntentProvider create(final Context context) {
            return new PackageManagerIntentProvider(context.getPackageManager());
        }
    }
}
