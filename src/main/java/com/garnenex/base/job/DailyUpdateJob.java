package com.garnenex.base.job;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.garnenex.alert.UninstallAlert;
import com.garnenex.appinventory.sync.InventorySyncTask;
import com.garnenex.backup.reminder.InitialBackupAlert;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.deviceupdate.task.DeviceUpdateTask;
import com.garnenex.base.helper.TagLogger;
import com.garnenex.base.job.schedule.CheckinScheduler;
import com.garnenex.base.job.tag.JobTag;
import com.garnenex.base.util.SpareHolder;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.diagnostic.data.provider.VersionProvider;
import com.garnenex.dm.alert.LostDeviceAlert;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.tips.job.TipJob;

/**
 * Daily job that hands all work to schedule.DailyUpdateJob.
 */
public class DailyUpdateJob extends com.evernote.android.job.DailyJob {
    private static final TagLogger log = new TagLogger(DailyUpdateJob.class);

    /**
     * Goes through CheckinScheduler using the application context, not the caller's.
     */
    public static void runNow(Context context) {
        CoreMetadata instance = CoreMetadata.getInstance(context.getApplicationContext());
        new CheckinScheduler(new JobTag("DailyUpdateJob"), instance).schedule();
    }

    // Starts the daily job immediately, flagged to run a single time.
    public static void scheduleOnce() {
        JobTag jobTag = new JobTag("DailyUpdateJob");
        JobRequest.Builder builder = new JobRequest.Builder(jobTag.tag);
        PersistableBundleCompat extras = new PersistableBundleCompat();
        // The EXTRA_ONCE flag is put into the job extras that go with the request.
        extras.putBoolean("EXTRA_ONCE", true);
        builder.startNow().addExtras(extras).build().schedule();
    }

    @NonNull
    @Override
    protected final DailyJobResult onRunDailyJob(@NonNull Params params) {
        // Every collaborator is built on the application context for this run only; nothing is
        // kept between runs.
        Context applicationContext = getContext().getApplicationContext();
        return new com.garnenex.base.job.schedule.DailyUpdateJob(CoreMetadata.getInstance(applicationContext), new GdprController(applicationContext), new InitialBackupAlert(applicationContext), new LostDeviceAlert(applicationContext), new UninstallAlert(applicationContext, new VersionProvider(applicationContext)), DeviceUpdateTask.create(applicationContext), InventorySyncTask.create(applicationContext), new TipJob(applicationContext), new PreferenceHelper(applicationContext), new SpareHolder(), log).runDailyUpdate();
    }
}
