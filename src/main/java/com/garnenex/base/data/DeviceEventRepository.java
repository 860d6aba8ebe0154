package com.garnenex.base.data;

import android.content.Context;

import com.garnenex.base.data.model.DeviceEvent;
import com.garvimex.alerts.data.model.DeviceEvent_Table;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Merges two event stores behind one id space. Local-dao ids are doubled, giving even ids, and
 * cloud-dao ids become 2n+1, giving odd ids, so ids from the two sources never collide in the
 * combined list.
 */
public final class DeviceEventRepository implements DeviceEventStore {

    private final com.garvimex.alerts.data.dao.DeviceEventDao cloudDao;
    private final com.garnenex.base.data.dao.DeviceEventDao localDao;
    private final DeviceEventSynchronizer synchronizer;

    private DeviceEventRepository(com.garvimex.alerts.data.dao.DeviceEventDao cloudDao,
                                  com.garnenex.base.data.dao.DeviceEventDao localDao,
                                  DeviceEventSynchronizer synchronizer) {
        this.cloudDao = cloudDao;
        this.localDao = localDao;
        this.synchronizer = synchronizer;
    }

    /**
     * Creates a new DeviceEventRepository for interacting with various data sources.
     *
     * @param context the Android {@link Context} to use
     * @return an initialized DeviceEventRepository instance
     */
    public static DeviceEventRepository create(Context context) {
        com.garvimex.alerts.data.dao.DeviceEventDao cloudDao =
                new com.garvimex.alerts.data.dao.DeviceEventDao();
        com.garnenex.base.data.dao.DeviceEventDao localDao =
                CoreDatabase.getInstance(context).getDeviceEventDao();
        DeviceEventSynchronizer synchronizer = new DeviceEventSynchronizer();

        return new DeviceEventRepository(cloudDao, localDao, synchronizer);
    }

    /**
     * Creates an event and stores it in the local database.
     *
     * @param eventType the type of event to create
     */
    @Override
    public final void createEvent(String eventType) {
        this.localDao.createDeviceEvent(eventType);
    }

    /**
     * Creates an event with additional data and stores it in the local database.
     *
     * @param eventType the type of event to create
     * @param data      additional {@link JSONObject} data to associate with the event
     */
    @Override
    public final void createEventWithData(String eventType, JSONObject data) {
        this.localDao.createDeviceEvent(eventType, data);
    }

    /**
     * Creates an event with additional data and custom timestamp, and stores it in the local database.
     *
     * @param eventType the type of event to create
     * @param data      additional {@link JSONObject} data to associate with the event
     * @param createdAt the {@link Date} at which this event will be reported
     */
    @Override
    public final void createEventAt(String eventType, JSONObject data, Date createdAt) {
        this.localDao.createDeviceEvent(eventType, data, createdAt);
    }

    /**
     * Clears all events with the provided type, from both the cloud and local databases.
     *
     * @param eventType the type of event to clear
     */
    @Override
    public final void clearByType(String eventType) {
        this.cloudDao.clearEventsByType(eventType);
        this.localDao.clearEventsByType(eventType);
    }

    /**
     * Gets the events that have not been synced yet from both sources.
     *
     * @return a combined {@link java.util.List} of the unsynced cloud events created within
     * the last day and the unsynced local events
     */
    @Override
    public final List<DeviceEvent> getEventsToSync() {
        List<DeviceEvent> deviceEvents = new ArrayList<>();

        // Cloud events older than 24 hours are left out of the sync, even if they have never been
        // synced.
        Date oneDayAgo = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        List<com.garvimex.alerts.data.model.DeviceEvent> cloudEvents = SQLite.select()
                .from(com.garvimex.alerts.data.model.DeviceEvent.class)
                .where(
                        new SQLOperator[]{DeviceEvent_Table.last_synced_at.isNull()}
                ).and(
                        DeviceEvent_Table.created_at.greaterThan(oneDayAgo)
                ).queryList();
        // Cloud events are added first and local ones after, so callers see the cloud block at the
        // front of the list.
        deviceEvents.addAll(this.toLocalEvents(cloudEvents));

        List<DeviceEvent> localEvents = this.localDao.getUnsynced();
        // The events are renumbered in place. The objects returned by the local dao carry doubled
        // ids from here on.
        deviceEvents.addAll(this.toCloudIds(localEvents));

        return deviceEvents;
    }

    /**
     * Marks the given events as synced in their original data sources.
     *
     * @param deviceEvents a combined {@link java.util.List} of events from local and cloud sources
     */
    @Override
    public final void markSynced(List<DeviceEvent> deviceEvents) {
        List<com.garvimex.alerts.data.model.DeviceEvent> localEvents = new ArrayList<>();
        List<DeviceEvent> cloudEvents = new ArrayList<>();

        for (DeviceEvent event : deviceEvents) {
            // even ids belong to the local dao, odd ids to the cloud dao
            if ((event.getId() & 1) == 0) {

                int id = event.getId() / 2;

                DeviceEvent cloudEvent = new DeviceEvent();

                cloudEvent.setId(event.getId());
                cloudEvent.setType(event.getType());
                cloudEvent.setValue(event.getValue());
                cloudEvent.setCreatedAt(event.getCreatedAt());
                cloudEvent.setLastSyncedAt(event.getLastSyncedAt());
                cloudEvent.setInSnapshot(event.isInSnapshot());
                cloudEvent.setId(id);

                cloudEvents.add(cloudEvent);
            } else {
                com.garvimex.alerts.data.model.DeviceEvent localEvent = new com.garvimex.alerts.data.model.DeviceEvent();

                localEvent.setId((event.getId() - 1) / 2);
                localEvent.setType(event.getType());
                localEvent.setValue(event.getValue());
                localEvent.setCreatedAt(event.getCreatedAt());
                localEvent.setInSnapshot(event.isInSnapshot());
                localEvent.setLastSyncedAt(event.getLastSyncedAt());

                localEvents.add(localEvent);
            }
        }

        // Even-id events go to the local dao and odd-id events go to the DBFlow synchronizer. An
        // event list that is empty on either side is passed through as an empty list.
        SyncBatch syncBatch = new SyncBatch(cloudEvents, localEvents);
        this.localDao.markAsSynced(syncBatch.cloudEvents);
        DeviceEventSynchronizer.markSynced(syncBatch.localEvents);
    }

    /**
     * Removes stale events from the local and cloud databases.
     */
    @Override
    public final void deleteStale() {
        this.localDao.deleteStaleEvents();
        this.cloudDao.deleteStaleEvents();
    }

    /**
     * Converts events from the cloud dao into local events.
     * <p>
     * Ids are made odd to prevent conflicts between sources.
     * local id = (cloud id * 2) + 1
     */
    private List<DeviceEvent> toLocalEvents(List<com.garvimex.alerts.data.model.DeviceEvent> cloudEvents) {
        List<DeviceEvent> events = new ArrayList<>(cloudEvents.size());

        for (com.garvimex.alerts.data.model.DeviceEvent cloudEvent : cloudEvents) {
            // For example, cloud id 4 becomes 9. Very large ids overflow int when doubled.
            int id = (cloudEvent.getId() * 2) + 1;
            DeviceEvent localEvent = new DeviceEvent();

            localEvent.setId(id);
            localEvent.setType(cloudEvent.getType());
            localEvent.setValue(cloudEvent.getValue());
            localEvent.setCreatedAt(cloudEvent.getCreatedAt());
            localEvent.setInSnapshot(cloudEvent.isInSnapshot());
            localEvent.setLastSyncedAt(cloudEvent.getLastSyncedAt());

            events.add(localEvent);
        }

        return events;
    }

    /**
     * Makes the ids of local events even to prevent conflicts between sources.
     * <p>
     * id = (local id * 2)
     */
    private static List<DeviceEvent> toCloudIds(List<DeviceEvent> localEvents) {
        for (DeviceEvent event : localEvents) {
            // For example, local id 7 becomes 14. This mutates the caller's objects instead of
            // copying them.
            event.setId(event.getId() * 2);
        }

        return localEvents;
    }

    /**
     * Both lists are carried together so that each is handed to its own store.
     */
    protected static final class SyncBatch {
        public final List<DeviceEvent> cloudEvents;
        public final List<com.garvimex.alerts.data.model.DeviceEvent> localEvents;

        public SyncBatch(List<DeviceEvent> cloudEvents, List<com.garvimex.alerts.data.model.DeviceEvent> localEvents) {
            this.cloudEvents = cloudEvents;
            this.localEvents = localEvents;
        }
    }
}
