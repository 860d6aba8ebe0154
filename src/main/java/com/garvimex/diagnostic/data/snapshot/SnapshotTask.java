package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.diagnostic.data.model.Setting;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Collector of device data taken at one time. Each value a task records becomes a diagnostic
 * {@link Setting} stamped with the task's date; runAll collects the tasks and stores what they
 * recorded in the diagnostic database.
 */
public abstract class SnapshotTask {

    private static final LogHelper log = new LogHelper(SnapshotTask.class);

    protected Context context;
    protected Date date;
    private final List<Setting> recorded = new ArrayList<>();

    public SnapshotTask(Context context, Date date) {
        this.context = context;
        this.date = date;
    }

    /**
     * Called by runAll to record the task's values.
     */
    protected abstract void collect();

    /**
     * Records a device-wide value.
     */
    public void record(String name, String value) {
        put(name, value);
    }

    /**
     * Records a device-wide value; unlike record, subclasses do not extend this.
     */
    protected final void put(String name, String value) {
        recorded.add(Setting.create(name, value, null, date));
    }

    /**
     * Records a value that belongs to one app, named by its app id.
     */
    protected final void recordForPackage(String name, String value, String appId) {
        recorded.add(Setting.create(name, value, appId, date));
    }

    /**
     * Collects each task in turn and saves the values it recorded. A task that fails is reported
     * and skipped; the values it recorded before failing are kept.
     */
    public static void runAll(Context context, SnapshotTask... tasks) {
        for (SnapshotTask task : tasks) {
            try {
                task.collect();
            } catch (Exception e) {
                BugTracker.report("Snapshot " + task.getClass().getSimpleName() + " failed", e);
            }

            try {
                for (Setting setting : task.recorded) {
                    setting.insert();
                }
            } catch (Exception e) {
                BugTracker.report("Saving snapshot " + task.getClass().getSimpleName() + " failed", e);
            }
            log.debug("Snapshot " + task.getClass().getSimpleName() + ": " + task.recorded.size() + " values");
            task.recorded.clear();
        }
    }
}
