package com.garvimex.appinventory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.garnenex.common.helper.LogHelper;

/**
 * Turns package added and removed broadcasts into an application change job, which reads the
 * package, the action and the replacing flag from the extras set here.
 */
public class PackageChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null
                || (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                && !Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))) {
            return;
        }

        new LogHelper(PackageChangedReceiver.class).debug("Package change received: " + intent.getAction());

        PersistableBundleCompat extras = new PersistableBundleCompat();
        // The data string has the "package:<name>" form that ApplicationChangeJob splits.
        extras.putString("package_name_key", intent.getDataString());
        extras.putString("action_key", intent.getAction());
        extras.putBoolean("replacing", intent.getBooleanExtra(Intent.EXTRA_REPLACING, false));

        // Each change gets a job of its own, so one request must not replace another.
        new JobRequest.Builder("application_changed_tag")
                .setExtras(extras)
                .startNow()
                .build()
                .schedule();
    }
}
