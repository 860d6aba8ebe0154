/*
 * Device management command that starts support work in the background when the diagnostic support
 * feature is enabled. The work runs on a new plain thread and, in order, uploads metrics,
 * schedules the app inventory job and updates the current tenant.
 */
package com.garnenex.diagnostic.command;

import android.content.Context;

import com.garnenex.appinventory.job.InventoryJob;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.helper.TenantUpdater;
import com.garnenex.dm.command.AbstractCommand;
import com.garnenex.registration.metrics.MetricsUploader;

public class SupportCommand extends AbstractCommand {
    @Override
    public final void execute(Context context) {
        // When the flag is off, nothing happens and no thread is started.
        if (CoreDatabase.getInstance(context.getApplicationContext()).getClientFeatureDao().isEnabled("diagnostic.support")) {
            Thread supportSupportTask = new Thread(new SupportTask(context));
            // Runs apart from the caller's thread, so execute returns before the upload and
            // scheduling finish.
            supportSupportTask.start();
        }
    }

    private final class SupportTask implements Runnable {
        private Context appContext;

        public SupportTask(Context context) {
            // Keeps only the application context, so the worker thread does not hold the context
            // that was passed in.
            appContext = context.getApplicationContext();
        }

        @Override
        public final void run() {
            // Steps run one after another on the worker thread; the upload call blocks before the
            // inventory job is scheduled.
            MetricsUploader.create(this.appContext).upload();

            InventoryJob.schedule(appContext, true);
            new TenantUpdater(appContext).updateCurrentTenant();
        }
    }
}
