package com.garnenex.diagnostic.data.snapshot;

import android.content.Context;

import com.garnenex.base.util.CrashReporter;
import com.garnenex.diagnostic.data.model.Setting;

import java.util.Date;

/**
 * Collector of environment data.
 * 
 */
public abstract class SnapshotTask {

	private static com.garnenex.base.helper.Logger log = new com.garnenex.base.helper.Logger(
			"SnapshotRunnable");
	protected Context context;
	protected Date date;
	private String snapshotName;
	private SettingSink sink;

	/**
	 * @param context
	 *            provides access to system methods
	 * @param snapshotName
	 * 		the name of the snapshot
	 */
	public SnapshotTask(Context context, Date date, String snapshotName) {
		this.context = context;
		this.date = date;
		this.snapshotName = snapshotName;
	}

	/**
	 * Called to get settings collected.
	 */
	protected abstract void collect();

	/**
	 * A sink rejection drops this setting silently, and collection goes on; sink must already be
	 * set by runSnapshots.
	 */
	protected final void recordSetting(Setting setting) {
		try {
			sink.accept(setting);
		} catch (SnapshotException e) {
			return;
		}
	}

	protected final void recordValue(String name, String value, String category, Date date) {
		this.recordMetric(name, value, category, null, date);
	}

	protected final void recordMetric(String name, String value, String category, String metric, Date date) {
		// The metric argument is not passed on; null is used instead.
		this.recordSetting(Setting.makeDiagnosticMetric(name, value, category, null, date));
	}

	protected final void recordText(String name, String value,String category) {
		// The category argument is ignored, and the task's own date is used.
		this.recordValue(name, value, null, date);
	}

	/**
	 * Runs each snapshot and sends the results to the sink. Failures of a
	 * snapshot are logged.
	 */
	public static void runSnapshots(final SettingSink sink, final SnapshotTask... runnables) {
		try {
			for (SnapshotTask runnable : runnables) {
				runnable.sink = sink;

				try {
					if (runnable.snapshotName != null) {
						runnable.collect();
					} else {
						runnable.collect();
					}
				} catch (final Exception e) {
					CrashReporter.getInstance().logError("Snapshot failed", e);
				}
			}
		} finally {
		}
	}

}
