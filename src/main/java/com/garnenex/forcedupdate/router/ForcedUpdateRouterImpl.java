/*
 * Carries out the presenter's navigation on the given activity, either finishing it or launching
 * an intent built from a package name.
 */
package com.garnenex.forcedupdate.router;

import android.app.Activity;
import android.content.Intent;

import com.garnenex.base.device.PackageNameProvider;
import com.garnenex.base.device.PackageIntentProvider;

public final class ForcedUpdateRouterImpl implements ForcedUpdateRouter {
    private Activity activity;
    private PackageNameProvider storeUrlProvider;
    private PackageIntentProvider intentFactory;

    public ForcedUpdateRouterImpl(Activity activity, PackageNameProvider packageNameProvider, PackageIntentProvider intentFactory) {
        this.activity = activity;
        this.storeUrlProvider = packageNameProvider;
        this.intentFactory = intentFactory;
    }

    @Override
    public final void finish() {
        this.activity.finish();
    }

    @Override
    public final void openStore() {
        // The provider's package name is handed to the intent provider to build the intent, which
        // is then started from this activity.
        String storeUrl = this.storeUrlProvider.getPackageName();
        Intent storeIntent = this.intentFactory.createIntent(storeUrl);
        this.activity.startActivity(storeIntent);
    }
}
