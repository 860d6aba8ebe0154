/*
 * Persisted device event (a DBFlow BaseModel) holding a type, a value string, a creation time, a
 * last-sync time and a snapshot flag, along with column-name constants. The two-argument
 * constructor stamps the current time and the three-argument one uses the given date; both clear
 * inSnapshot. id and lastSyncedAt keep their defaults until they are set. getObjectMapper returns
 * a Jackson mapper that writes events through DeviceEventSerialization, which emits only the value
 * as "extras", the type as "type" and the creation date string as "time".
 */
package com.garvimex.alerts.data.model;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public final class DeviceEvent extends BaseModel {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_CREATED_AT = "created_at";
    public static final String COLUMN_LAST_SYNCED_AT = "last_synced_at";
    public static final String COLUMN_IN_SNAPSHOT = "in_snapshot";

    /**
     * Stays 0 until setId is called.
     */
    private int id;
    private String type;
    private String value;
    private Date createdAt;
    private Date lastSyncedAt;
    private boolean inSnapshot;

    // default constructor is required for DBflow
    public DeviceEvent() {}

    public DeviceEvent(final String type, final String value) {
        this.type = type;
        this.value = value;
        // Creation time is taken from the clock at construction.
        this.createdAt = new Date(System.currentTimeMillis());
        this.inSnapshot = false;
    }

    public DeviceEvent(final String type, final String value, final Date createdAt) {
        this.type = type;
        this.value = value;
        // The given Date reference is stored as is and may be null.
        this.createdAt = createdAt;
        this.inSnapshot = false;
    }

    public final int getId() {
        return this.id;
    }

    public final String getType() {
        return this.type;
    }

    public final String getValue() {
        return this.value;
    }

    public final Date getCreatedAt() {
        return this.createdAt;
    }

    public final Date getLastSyncedAt() {
        return this.lastSyncedAt;
    }

    public final boolean isInSnapshot() {
        return this.inSnapshot;
    }

    public final void setId(final int id) {
        this.id = id;
    }

    public final void setType(final String type) {
        this.type = type;
    }

    public final void setValue(final String value) {
        this.value = value;
    }

    public final void setCreatedAt(final Date createdAt) {
        this.createdAt = createdAt;
    }

    public final void setLastSyncedAt(final Date lastSyncedAt) {
        this.lastSyncedAt = lastSyncedAt;
    }

    public final void setInSnapshot(final boolean inSnapshot) {
        this.inSnapshot = inSnapshot;
    }

    /**
     * Helper to get an object mapper with the DeviceEvent specific serialization registered.
     * @return the Object mapper to use for serializing DeviceEvent.
     */
    public static ObjectMapper getObjectMapper() {
        // Builds a new mapper on every call. Registering the module means DeviceEvent is written
        // by the custom serializer rather than by getter-based bean rules, so id, lastSyncedAt and
        // inSnapshot are left out of the JSON.
        final ObjectMapper mapper = new ObjectMapper();
        final SimpleModule module = new SimpleModule();
        module.addSerializer(DeviceEvent.class, new DeviceEventSerialization());
        mapper.registerModule(module);
        return mapper;
    }
}
