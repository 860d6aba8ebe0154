/*
 * Holds one stored alert (code, priority, texts, action link, state, notification details and
 * timestamps) that AlertData_Table saves to and loads from the alerts table by reading and writing
 * the protected fields directly. A new instance starts in state UNKNOWN with notification code 0,
 * not expired, and createdAt set to the time of construction. Its id stays 0 until an insert
 * writes back the value the database assigned. Equality and hashing use id alone.
 */
package com.garvimex.alerts.data.model;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertState;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class AlertData extends BaseModel {
    /**
     * AlertData_Table reads cursor columns by these exact strings, while its SQL spells the same
     * names out literally, so renaming one here breaks loading of that column.
     */
    public static final String COLUMN_DATA = "data";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_ACTION_URL = "action_url";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_CREATED_AT = "created_at";
    public static final String COLUMN_NOTIFIED_AT = "notified_at";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_INSTANCE_ID = "instance_id";
    public static final String COLUMN_NOTIFICATION_CODE = "notification_code";
    public static final String COLUMN_EXPIRED = "expired";
    public static final String COLUMN_ID = "id";
    public static final int DEFAULT_NOTIFICATION_CODE = 0;
    
    /**
     * 0 means the row has not been inserted; AlertData_Table.exists treats any id not above 0 as
     * absent.
     */
    private long id;

    protected AlertCode code;

    /**
     * Boxed, so a NULL priority loaded from the table stays null and getPriority can return null.
     */
    protected Integer priority;

    protected String data;

    protected String message;

    protected String actionUrl;

    protected String title;

    protected AlertState state = AlertState.UNKNOWN;

    protected String instanceId = null;

    protected Integer notificationCode = DEFAULT_NOTIFICATION_CODE;

    /**
     * When a row is loaded, this construction-time value is overwritten with whatever the
     * created_at column yields.
     */
    protected Date createdAt = new Date();

    protected Date lastNotified;

    protected boolean isExpired = false;

    public String getActionUrl() {
        return actionUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public AlertCode getCode() {
        return code;
    }

    public void setCode(AlertCode code) {
        this.code = code;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getLastNotified() {
        return lastNotified;
    }

    /**
     * Stamps the current time in memory only; the row keeps the old value until the model is
     * saved.
     */
    public void updateLastNotified() {
        this.lastNotified = new Date();
    }

    public void setLastNotified(Date lastNotified) {
        this.lastNotified = lastNotified;
    }

    public AlertState getState() {
        return state;
    }

    public void setState(AlertState state) {
        this.state = state;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public int getNotificationCode() {
        return notificationCode;
    }

    public void setNotificationCode(int notificationCode) {
        this.notificationCode = notificationCode;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }
    
    /**
     * Only id is compared, so alerts with different contents but the same id are equal, and so are
     * two alerts that both still have id 0.
     */
    @Override
    public boolean equals(Object o) {
        return (o != null && o instanceof AlertData) && ((AlertData)o).id == this.id;
    }
    
    /**
     * Hashes only id, keeping hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }
}
