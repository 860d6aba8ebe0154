/*
 * Holds one alert's fields. They are filled either from an AlertData record plus display text or
 * from a Parcel, and are written back to a Parcel in the same field order. Subclasses supply
 * applyData, which the data constructor calls to parse the alert's extra data string, and
 * getSubtitle, which getShortTitle appends to the app name. State and expiry are the only fields
 * with setters after construction.
 */
package com.garvimex.alerts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.data.model.AlertData;

import java.io.Serializable;
import java.util.Date;

/**
 * Base class for alerts.
 */
public abstract class Alert implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Marks an invalid int value of an alert.
     */
    public static final int INVALID_VALUE = Integer.MIN_VALUE;

    /**
     * Record id copied from AlertData; it is the first value in the parcel layout.
     */
    private long alertId;

    /**
     * Code for this alert type.
     */
    protected AlertCode code;

    /**
     * Alert priority
     */
    protected int priority;

    /**
     * Body text of this alert.
     */
    protected String message;

    /**
     * Action URL for this alert.
     */
    protected String actionUrl;

    /**
     * Title of the alert.
     */
    protected String title;

    /**
     * Unique instance id for this alert's trigger instance.
     */
    protected String instanceId = null;

    /**
     * Starts as UNKNOWN and is then replaced by the record's state, or by parseState when read
     * from a Parcel.
     */
    protected AlertState state = AlertState.UNKNOWN;

    /**
     * Notification code.
     */
    protected int notificationCode;

    /**
     * Date of last notification
     */
    protected Date lastNotified;

    /**
     * When this alert was initially created.
     */
    protected Date createdAt;

    /**
     * Whether this alert has expired.
     */
    protected boolean expired = false;

    /**
     * Short description shown for the alert.
     */
    protected String shortDescription;

    /**
     * Name shown at the start of the short title.
     */
    protected String appName;


    /**
     * Copies the record field by field, and a null priority becomes 0. shortDescription must be
     * non-null because replace is called on it. Each {app_name} in it becomes the app label from
     * the package manager, so "{app_name} is low" gives the label followed by " is low".
     */
    public Alert(Context context, AlertData data, String appName, String shortDescription) throws AlertsApi.AlertException {

        this.alertId = data.getId();

        this.code = data.getCode();

        this.priority = data.getPriority() != null ? data.getPriority() : 0;

        this.message = data.getMessage();

        this.actionUrl = data.getActionUrl();

        this.title = data.getTitle();

        this.state = data.getState();

        this.instanceId = data.getInstanceId();

        this.notificationCode = data.getNotificationCode();

        this.lastNotified = data.getLastNotified();

        this.createdAt = data.getCreatedAt();

        this.expired = data.isExpired();

        // applyData runs inside this superclass constructor, before appName and shortDescription
        // are set and before any subclass field initializers run. Values it assigns to subclass
        // fields that have initializers are overwritten afterwards.
        this.applyData(data.getData());

        this.appName = appName;
        this.shortDescription =  shortDescription
                .replace("{app_name}",context.getApplicationInfo().loadLabel(context.getPackageManager()));

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * needs the same change in both. The code goes through AlertCode.forName, so a known code
     * comes back as its registered constant.
     */
    public Alert(Parcel parcel) {
        alertId = parcel.readLong();
        code = AlertCode.forName(parcel.readString());
        priority = parcel.readInt();
        message = parcel.readString();
        actionUrl = parcel.readString();
        title = parcel.readString();
        state = parseState(parcel.readString());
        instanceId = parcel.readString();
        notificationCode = parcel.readInt();

        long lastNotifiedTime = parcel.readLong();
        // writeToParcel stores a missing date as 0, so only positive times become a Date; a time
        // at or before the epoch also reads back as null.
        if (lastNotifiedTime > 0) {
            lastNotified = new Date(lastNotifiedTime);
        }

        long createdAtTime = parcel.readLong();
        if (createdAtTime > 0) {
            createdAt = new Date(createdAtTime);
        }

        expired = parcel.readInt() != 0;
        appName = parcel.readString();
        shortDescription = parcel.readString();
    }
	
    public String getShortTitle() {
		// Example: appName "Tools" and subtitle "Wi-Fi" give "Tools: Wi-Fi", while a null or empty
		// subtitle gives just "Tools". getSubtitle is called twice here.
		if (StringUtils.notEmpty(getSubtitle())) {
			return appName + ": " + getSubtitle();
		} else {
			return appName;
		}
    }
    
    public String getShortDescription() {
		return shortDescription;
    }

    public long getId() {
        return alertId;
    }

    public AlertCode getCode() {
        return code;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getMessage() {
        return message;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getTitle() {
        return title;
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

    public Integer getNotificationCode() {
        return notificationCode;
    }

    public Date getLastNotified() {
        return lastNotified;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    // Parcelable

    private static AlertState parseState(String stateName) {
        try {
            // A null or empty name returns UNKNOWN without calling valueOf; a caught
            // IllegalStateException is reported to BugTracker and also yields UNKNOWN.
            if (StringUtils.notEmpty(stateName)) {
                return AlertState.valueOf(stateName);
            }
        } catch (IllegalStateException exception) {
            BugTracker.report("Attempted parsing an invalid alert state", exception);
        }

        return AlertState.UNKNOWN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(alertId);
        // code and state must be non-null here, since toString and name are called on them; the
        // code is written as its value string for forName to look up again.
        parcel.writeString(code.toString());
        parcel.writeInt(priority);
        parcel.writeString(message);
        parcel.writeString(actionUrl);
        parcel.writeString(title);
        parcel.writeString(state.name());
        parcel.writeString(instanceId);
        parcel.writeInt(notificationCode);

        if (lastNotified != null) {
            parcel.writeLong(lastNotified.getTime());
        } else {
            parcel.writeLong(0L);
        }

        if (createdAt != null) {
            parcel.writeLong(createdAt.getTime());
        } else {
            parcel.writeLong(0L);
        }

        // Stored as 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt((expired) ? 1 : 0);
        parcel.writeString(appName);
        parcel.writeString(shortDescription);
    }

    protected abstract void applyData(String data) throws AlertsApi.AlertException;

    protected abstract String getSubtitle();
}
