/*
 * Records typed device events with an optional JSON payload as strings and tracks their sync and
 * snapshot state. All createDeviceEvent overloads turn the payload into a string and go through
 * createDeviceEventInternal. The sync cycle is getUnsynced for the last 24 hours, then
 * markAsSynced, which stamps last_synced_at, then deleteStaleEvents, which drops synced or old
 * rows. The in_snapshot flag is a separate cycle through getUnSnapshotted and markAsSnapshotted.
 * Errors are logged and turned into false, empty lists, zero or no change.
 */
package com.garnenex.base.data.dao;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garnenex.base.data.model.DeviceEvent;
import com.garnenex.base.helper.Logger;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DeviceEventDao extends BaseDaoImpl<DeviceEvent, Integer> {
    public static final String SETTING_CHANGE_EVENT = "SettingChangedEvent";
    private static final Logger log = new Logger("DeviceEventDao");

    public DeviceEventDao(ConnectionSource connectionSource, Class<DeviceEvent> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public boolean createDeviceEvent(String eventType) {
        return createDeviceEventInternal(eventType, null, null);
    }

    public boolean createDeviceEvent(String eventType, Date createdAt) {
        return createDeviceEventInternal(eventType, null, createdAt);
    }

    public boolean createDeviceEvent(String eventType, JSONObject data) {
        return createDeviceEvent(eventType, data, null);
    }

    public boolean createDeviceEvent(String eventType, ObjectNode data) {
        return createDeviceEvent(eventType, data, null);
    }

    public boolean createDeviceEvent(String eventType, JSONObject data, Date createdAt) {
        // The payload is stored as its toString text; a null payload stays null.
        return createDeviceEventInternal(eventType, data == null ? null : data.toString(), createdAt);
    }

    public boolean createDeviceEvent(String eventType, ObjectNode data, Date createdAt) {
        return createDeviceEventInternal(eventType, data == null ? null : data.toString(), createdAt);
    }

    private boolean createDeviceEventInternal(String eventType, String data, Date createdAt) {
        // A null or empty event type inserts nothing and returns false.
        if (StringUtils.notEmpty(eventType)) {
            DeviceEvent deviceEvent = createdAt != null ?
                    new DeviceEvent(eventType, data, createdAt) : new DeviceEvent(eventType, data);
            int rows;
            try {
                rows = super.create(deviceEvent);
            } catch (SQLException e) {
                CrashReporter.getInstance().logError("Unable to create device event", e);
                return false;
            }
            // True only when exactly one row was inserted.
            return rows == 1;
        }
        return false;
    }

    /**
     * Deletes every event of every type.
     */
    public void clearEvents() {
        try {
            DeleteBuilder<DeviceEvent, Integer> deleteBuilder = deleteBuilder();
            PreparedDelete<DeviceEvent> deleteStatement = deleteBuilder.prepare();
            delete(deleteStatement);
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("Failed to delete device events", e);
        }
    }

    public void clearEventsByType(String eventType) {
        try {
            DeleteBuilder<DeviceEvent, Integer> deleteBuilder = deleteBuilder();
            // Where.prepare is typed for queries; the cast works because the where clause belongs
            // to a DeleteBuilder.
            PreparedDelete<DeviceEvent> deleteStatement = (PreparedDelete<DeviceEvent>) deleteBuilder
                    .where()
                    .eq("type", eventType)
                    .prepare();
            delete(deleteStatement);
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("failed to remove events by specified type: " + eventType, e);
        }
    }

    public List<DeviceEvent> getUnsynced() {
        try {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which fits in an int.
            Date thresholdDate = new Date(System.currentTimeMillis() - (24 * 60 * 60 * 1000));
            // Only events never synced and created strictly after the cutoff. deleteStaleEvents
            // uses le on the same 24-hour window, so an unsynced event is either returned here or
            // deleted there.
            List<DeviceEvent> retVal = queryBuilder()
                    .where()
                    .isNull("last_synced_at").and()
                    .gt("created_at", thresholdDate)
                    .query();
            // A null result becomes a new mutable list, but the error path returns an immutable
            // empty list.
            return retVal != null ? retVal : new ArrayList<DeviceEvent>();
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("Error getting unsynced events", e);
            return Collections.emptyList();
        }
    }

    public void markAsSynced(List<DeviceEvent> deviceEvents) {
        // One timestamp is shared by the whole batch.
        Date currentTime = new Date(System.currentTimeMillis());
        try {
            // The first failed update stops the loop; events already updated keep their timestamp,
            // and the failing event keeps it in memory only.
            for (DeviceEvent event : deviceEvents) {
                event.setLastSyncedAt(currentTime);
                this.update(event);
            }
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("Error marking event as synced", e);
        }
    }

    public List<DeviceEvent> getUnSnapshotted() {
        try {
            List<DeviceEvent> result = queryBuilder().where().eq("in_snapshot", false).query();
            return result != null ? result : new ArrayList<DeviceEvent>();
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("Error getting unsnapshotted events", e);
            return Collections.emptyList();
        }
    }

    /**
     * Each event has its own try, so one failure does not stop the others.
     */
    public void markAsSnapshotted(List<DeviceEvent> deviceEvents) {
        for (DeviceEvent event : deviceEvents) {
            try {
                event.setInSnapshot(true);
                this.update(event);
            } catch (SQLException e) {
                CrashReporter.getInstance().logError("Error marking event as snapshotted", e);
            }
        }
    }

    // removes events older than a day and events that have already been synced
    public void deleteStaleEvents() {
        Date cutoff = new Date(System.currentTimeMillis() - (24 * 60 * 60 * 1000));
        try {
            DeleteBuilder<DeviceEvent, Integer> deleteBuilder = deleteBuilder();
            Where<DeviceEvent, Integer> where = deleteBuilder.where();
            where.or(where.le("created_at", cutoff), where.isNotNull("last_synced_at"));
            PreparedDelete<DeviceEvent> deleteStatement = deleteBuilder.prepare();
            delete(deleteStatement);
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("Error deleting events", e);
        }
    }


    /**
     * Counts events of the listed types with created_at in [endTime - timeInMs, endTime], both
     * ends included by BETWEEN. Example: endTime 12:00:00 and timeInMs 3,600,000 count events from
     * 11:00:00 to 12:00:00. Errors return 0.
     */
    public long getCountSince(List<String> eventTypes, Date endTime, long timeInMs) {
        try {
            QueryBuilder<DeviceEvent, Integer> qb = queryBuilder();
            qb.where()
                    .in("type", eventTypes)
                    .and()
                    .between("created_at", new Date(endTime.getTime() - timeInMs), endTime);
            qb.setCountOf(true);
            PreparedQuery<DeviceEvent> pq = qb.prepare();
            return countOf(pq);
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("SQL Error", e);
            return 0;
        }
    }
}
