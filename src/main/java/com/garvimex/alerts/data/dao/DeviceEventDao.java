/*
 * Stores and maintains device event rows through DBFlow. Events are inserted with a type, an
 * optional JSON payload serialized to a string and an optional timestamp. They are then read back
 * while not yet snapshotted, marked as part of a snapshot, and pruned once snapshotted and either
 * old or synced. Inserts report SQLite failures to the bug tracker and return false instead of
 * throwing, and windowed counts return 0 on such failures.
 */
package com.garvimex.alerts.data.dao;

import android.database.sqlite.SQLiteException;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.data.model.DeviceEvent;
import com.garvimex.alerts.data.model.DeviceEvent_Table;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DeviceEventDao {
    private static final LogHelper logger = new LogHelper("DeviceEventDao");

    public boolean createDeviceEvent(String eventType) {
        return createDeviceEvent(eventType, null, null);
    }

    /**
     * Delegates with no JSON payload; a null date leads to the DeviceEvent constructor without a
     * timestamp.
     */
    public boolean createDeviceEvent(String eventType, Date createdAt) {
        return createDeviceEvent(eventType, null, createdAt);
    }

    /**
     * Only a type that StringUtils.notEmpty accepts is inserted; otherwise false is returned. A
     * null payload is stored as a null data string.
     */
    public boolean createDeviceEvent(String eventType, JSONObject jsonData) {
        if (StringUtils.notEmpty(eventType)) {
            String dataString = jsonData == null ? null : jsonData.toString();
            DeviceEvent deviceEvent = new DeviceEvent(eventType, dataString);

            return insertEvent(deviceEvent);
        }

        return false;
    }

    public boolean createDeviceEvent(String eventType, JSONObject jsonData, Date createdAt) {
        if (StringUtils.notEmpty(eventType)) {
            String dataString = jsonData == null ? null : jsonData.toString();
            DeviceEvent deviceEvent;
            // A supplied date becomes the event's creation time; otherwise the two-argument
            // constructor is used, as in the overload above.
            if(createdAt != null) {
                deviceEvent = new DeviceEvent(eventType, dataString, createdAt);
            }
            else{
                deviceEvent = new DeviceEvent(eventType, dataString);
            }

            return insertEvent(deviceEvent);
        }

        return false;
    }

    /**
     * Only SQLiteException is caught, reported and turned into false; other exceptions propagate
     * to the caller.
     */
    private static boolean insertEvent(DeviceEvent deviceEvent) {
        try {
            deviceEvent.insert();
        } catch (SQLiteException e) {
            BugTracker.report(
                    "Error in inserting device event",
                    e);
            return false;
        }

        return true;
    }

    public void clearEvents() {
        new Delete()
                .from(DeviceEvent.class)
                .execute();

        logger.debug("Deleted all device events");
    }

    public void clearEventsByType(String eventType) {
        new Delete()
                .from(DeviceEvent.class)
                .where(new SQLOperator[] { DeviceEvent_Table.type.eq(eventType) })
                .execute();
    }

    public List<DeviceEvent> getUnSnapshotted() {
        return SQLite.select()
                .from(DeviceEvent.class)
                .where(new SQLOperator[] { DeviceEvent_Table.in_snapshot.eq(false) })
                .queryList();
    }

    // Marks events as in_snapshot = true
    public void markAsSnapshotted(List<DeviceEvent> eventsToUpdate) {
        // An empty list is skipped because the first id is read. DBFlow's in() takes that id
        // separately from the rest, so ids 4, 7, 9 become 4 plus the array [7, 9].
        if (eventsToUpdate.size() > 0) {
            int firstElement = eventsToUpdate.get(0).getId();
            Integer[] remainingElements = new Integer[eventsToUpdate.size() - 1];
            for (int i = 1; i < eventsToUpdate.size(); i++) {
                remainingElements[i - 1] = eventsToUpdate.get(i).getId();
            }

            SQLite.update(DeviceEvent.class)
                    .set(DeviceEvent_Table.in_snapshot.eq(true))
                    .where(
                            new SQLOperator[]{
                                    DeviceEvent_Table.id.in(
                                            firstElement,
                                            remainingElements
                                    )
                            })
                    .execute();
        }
    }

    // Deletes stale events that are already part of a snapshot, using a one-day cutoff.
    public void deleteStaleEvents() {
        // 60 * 1000 * 60 * 24 is 86,400,000 milliseconds, small enough for int arithmetic, so the
        // cutoff is exactly 24 hours before now.
        Date yesterday = new Date(System.currentTimeMillis() - (60 * 1000 * 60 * 24));

        // A row is deleted only when it is snapshotted and was either created before the cutoff or
        // already synced. A synced event is removed regardless of age, while an unsynced recent
        // one stays.
        new Delete()
                .from(DeviceEvent.class)
                .where(new SQLOperator[] { DeviceEvent_Table.in_snapshot.in(true) })
                .and(
                        OperatorGroup.clause().or(DeviceEvent_Table.created_at.lessThan(yesterday))
                                .or(DeviceEvent_Table.last_synced_at.isNotNull()))
                .execute();
    }

    public long getCountSince(List<String> eventTypes, Date startingDate, long interval) {
        try {
            // The window runs from startingDate minus interval up to startingDate, with both ends
            // included by BETWEEN. For example, a start at 12:00 with an interval of 3,600,000 ms
            // counts events from 11:00 to 12:00.
            Date pastStartingDate = new Date(startingDate.getTime() - interval);
            return SQLite.selectCountOf()
                    .from(DeviceEvent.class)
                    .where(new SQLOperator[] { DeviceEvent_Table.type.in(eventTypes) })
                    .and(
                            DeviceEvent_Table.created_at.between(pastStartingDate)
                                    .and(startingDate)
                    )
                    .count();
        } catch (SQLiteException e) {
            BugTracker.report(
                    "Error in getting events since specific time",
                    e);
        }
        return 0;
    }

    /**
     * Counts every stored event of the type, snapshotted or not.
     */
    public boolean hasDeviceEvent(String eventType) {
        return SQLite.selectCountOf()
                .from(DeviceEvent.class)
                .where(new SQLOperator[] { DeviceEvent_Table.type.eq(eventType) })
                .count() > 0;
    }
}
