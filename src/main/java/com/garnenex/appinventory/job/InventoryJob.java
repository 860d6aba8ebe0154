/*
 * Runs and schedules the background app inventory sync. schedule() checks a feature flag and, if
 * it is on, queues a job request that needs a connected network and carries a force flag in its
 * extras. runJob() reads that flag back and passes it to InventorySyncTask.runSync, whose result
 * becomes the job result. scheduleWithCallback() registers a one-shot local broadcast receiver for
 * the inventory-finished action, then schedules a non-forced run.
 */
package com.garnenex.appinventory.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.garnenex.appinventory.sync.InventorySyncTask;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.job.BaseJob;
import com.garnenex.common.util.Callback;

public final class InventoryJob extends BaseJob {
	private static final IntentFilter inventoryFilter = new IntentFilter();

	static {
		inventoryFilter.addAction("com.garnenex.APP_INVENTORY_FINISHED");
	}

	@Override
	protected Job.Result runJob(Job.Params params) {
		// The default is true, so a run whose extras lack the key forces the inventory.
		boolean forceInventory = params.getExtras().getBoolean("force_inventory", true);
		return InventorySyncTask.create(getContext()).runSync(forceInventory);
	}

	private static boolean isInventoryEnabled(final Context context) {
		// Both scheduling methods do nothing while this feature flag is off.
		return CoreDatabase.getInstance(context).getFeatureDao().isEnabled("app_intelligence.inventory");
	}

	public static void schedule(final Context context, boolean forceInventory) {
		if (isInventoryEnabled(context)) {
			PersistableBundleCompat extras = new PersistableBundleCompat();
			extras.putBoolean("force_inventory", forceInventory);
			// The window runs from 1 ms to 1,800,000 ms (30 minutes), and retries back off
			// exponentially from 1000 ms. setUpdateCurrent(true) replaces a pending request with
			// the same tag instead of adding another.
			new JobRequest.Builder("AppInventoryJob")
				.setExecutionWindow(1L, 1800000L)
				.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
				.setBackoffCriteria(1000L, JobRequest.BackoffPolicy.EXPONENTIAL)
				.setExtras(extras)
				.setRequirementsEnforced(true)
				.setUpdateCurrent(true)
				.build().schedule();
		}
	}

	public static void scheduleWithCallback(final Context context, final Callback<Context> callback) {
		if (isInventoryEnabled(context)) {
			final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
			// The receiver is registered before the job is scheduled, so a quick finish is not
			// missed. The finally block unregisters it even if the callback throws, so each
			// receiver runs at most once.
			broadcastManager.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					try {
						callback.complete(context);
					} finally {
						broadcastManager.unregisterReceiver(this);
					}
				}
			}, inventoryFilter);
			InventoryJob.schedule(context, false);
		}
	}
}
