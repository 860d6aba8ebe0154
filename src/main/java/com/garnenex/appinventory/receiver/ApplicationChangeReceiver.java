package com.garnenex.appinventory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnenex.appinventory.changes.ApplicationChangeJob;

/**
 * Hears packages being added and removed (registered by ApplicationSetup) and has the inventory
 * brought up to date. The removal that starts an update is left out: the add that ends it follows.
 */
public final class ApplicationChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || (Intent.ACTION_PACKAGE_REMOVED.equals(action)
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))) {
            ApplicationChangeJob.schedule();
        }
    }
}
