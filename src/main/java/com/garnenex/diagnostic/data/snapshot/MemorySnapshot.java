/*
 * Records the device's memory figures to the sink under the snapshot name ram_snapshot. The public
 * constructor builds an ActivityManager-backed provider from the context's activity service and
 * passes it to the private constructor. collect reads one MemoryUsage and records the total,
 * available and low-memory threshold values.
 */
package com.garnenex.diagnostic.data.snapshot;

import android.app.ActivityManager;
import android.content.Context;

import com.garnenex.diagnostic.data.model.MemoryUsage;

import java.util.Date;

public final class MemorySnapshot extends SnapshotTask {
	com.garnenex.diagnostic.data.provider.MemoryProvider memoryProvider;

	public MemorySnapshot(Context context, Date date) {
		this(context, date, new com.garnenex.diagnostic.data.provider.ActivityManagerMemoryProvider((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)));
		new com.garnenex.diagnostic.data.proc.MemInfoReader();
	}

	private MemorySnapshot(Context context, Date date, com.garnenex.diagnostic.data.provider.MemoryProvider memoryProvider) {
		super(context, date, "ram_snapshot");
		this.memoryProvider = memoryProvider;
	}

	@Override
	protected final void collect() {
		if (memoryProvider != null) {
			MemoryUsage memoryUsage = memoryProvider.getMemoryUsage();

			// Each number is recorded as a decimal string with no category and stamped with the
			// snapshot date.
			recordValue("total_memory", Long.toString(memoryUsage.getTotalMemory()), null, date);
			recordValue("free_memory", Long.toString(memoryUsage.getAvailableMemory()), null, date);
			recordValue("low_memory_threshold", Long.toString(memoryUsage.getLowMemoryThreshold()), null, date);
		}
	}
}
