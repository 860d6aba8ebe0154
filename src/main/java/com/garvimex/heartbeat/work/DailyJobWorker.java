/*
 * Does the daily heartbeat work: it cancels pending uploads, prunes usage data older than the
 * cutoff, schedules the daily update, takes a system snapshot and schedules a new upload. Failures
 * while cancelling or pruning are logged, and the later steps still run.
 */
package com.garvimex.heartbeat.work;

import android.content.Context;

import com.evernote.android.job.JobManager;
import com.garnenex.common.helper.LogHelper;
import com.garvimex.alerts.R;
import com.garvimex.base.data.netstats.CacheProviderFactory;
import com.garvimex.base.data.usage.hash.CacheSession;
import com.garvimex.base.data.usage.source.SystemTimeClock;
import com.garvimex.base.helper.FlagPreferences;
import com.garvimex.base.update.events.SnapshotManager;
import com.garvimex.base.update.job.DataUploadJob;
import com.garvimex.heartbeat.DailyUpdateJob;

import java.io.IOException;

/**
 * Daily heartbeat work shared by the daily and the immediate heartbeat jobs.
 */
public class DailyJobWorker {

  private LogHelper log = new LogHelper(DailyJobWorker.class);

  private Context context;
  private SystemTimeClock usageSource;
  private CacheProviderFactory dataStore;
  private JobManager jobManager;

  private DailyJobWorker(Context context, SystemTimeClock usageSource, CacheProviderFactory dataStore,
                        JobManager jobManager) {
    this.context = context;
    this.usageSource = usageSource;
    this.dataStore = dataStore;
    this.jobManager = jobManager;
  }

  /**
   * Uses the system clock, the context's cache files and the shared JobManager; the private
   * constructor takes them directly.
   */
  public DailyJobWorker(Context context) {
    this(context,
        new SystemTimeClock(),
        CacheProviderFactory.fromContext(context),
        JobManager.instance());
  }


  public final void runDailyWork() {
    log.debug("running dailyJobWork");

    try {

      // Cancel any pending upload; a new one is scheduled below.
      jobManager.cancelAllForTag("upload_tag");

      // keep 32 days of app data usage
      long cutoffAge = System.currentTimeMillis() - 2764800000L;

      try {
        // The session returned by compaction is closed at once. An IOException is logged here,
        // while other exceptions reach the outer catch.
        CacheSession.compact(dataStore.file, cutoffAge).close();
      } catch (IOException e) {
        log.error("Error pruning app data usage", e);
      }
    } catch (Exception e) {
      log.error("Exception thrown during daily heartbeat", e);
    }

    DailyUpdateJob.scheduleUpdate();

    // Take a system snapshot
    SnapshotManager.takeSnapshot(context);

    // Schedule the data upload
    boolean uploadOnWifiOnly = new FlagPreferences(context).getBoolean("upload_wifi_only",
      context.getResources().getBoolean(R.bool.sdk_metric_upload_on_wifi_only));
     DataUploadJob.scheduleUpload(uploadOnWifiOnly);

  }

}
