/*
 * Contract for creating, syncing, expiring and clearing device events; markSynced expects the list
 * getEventsToSync returned, since DeviceEventRepository encodes each event's source in its id.
 */
package com.garnenex.base.data;

import com.garnenex.base.data.model.DeviceEvent;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public interface DeviceEventStore {
    void createEvent(String eventType);

    void createEventWithData(String eventType, JSONObject data);

    void createEventAt(String eventType, JSONObject data, Date createdAt);

    List<DeviceEvent> getEventsToSync();

    void markSynced(List<DeviceEvent> deviceEvents);

    void deleteStale();

    void clearByType(String eventType);
}
