/*
 * Describes a group of alert codes with a category, a title and a description, plus a nested State
 * of four flags; both travel through a Parcel or Java serialization. Writing to and reading from a
 * Parcel use the same fixed field order. Equality and hashing compare contents, so equal groups
 * collapse in hashed sets. Category separates health groups from protection groups.
 */
package com.garvimex.alerts.groups;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;

import java.io.Serializable;
import java.util.Arrays;

public class AlertGroup implements Parcelable, Serializable {

    /**
     * Changing it makes instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -7866836254294197346L;

    /**
     * The field is final but the array stays mutable, and equals and hashCode read its elements,
     * so changing an element alters both.
     */
    public final AlertCode[] alertCodes;
    public final Category category;
    public final String title;
    public final String description;

    public AlertGroup(
            final AlertCode[] alertCodes,
            final Category category,
            final String title,
            final String description) {
        this.alertCodes = alertCodes;
        this.category = category;
        this.title = title;
        this.description = description;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
     * other misassigns the values or fails the casts.
     */
    public AlertGroup(final Parcel in) {
        // The array and the enum travel as Serializable objects, so these casts restore their
        // types.
        alertCodes = (AlertCode[]) in.readSerializable();
        category = (Category) in.readSerializable();
        title = in.readString();
        description = in.readString();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object instanceof AlertGroup) {
            AlertGroup that = (AlertGroup) object;
            // Arrays.equals compares elements, so groups built from separate arrays holding the
            // same codes are equal; the enum is compared by identity.
            return Arrays.equals(this.alertCodes, that.alertCodes)
                    && this.category == that.category
                    && this.title.equals(that.title)
                    && this.description.equals(that.description);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mirrors equals field for field, using Arrays.hashCode so that equal arrays hash equally.
        int result = Arrays.hashCode(alertCodes);
        result = 31 * result + category.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + description.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeSerializable(alertCodes);
        dest.writeSerializable(category);
        dest.writeString(title);
        dest.writeString(description);
    }

    /**
     * Parcelable requires a static field named CREATOR; this one rebuilds groups through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<AlertGroup> CREATOR =
            new Parcelable.Creator<AlertGroup>() {

                @Override
                public AlertGroup createFromParcel(final Parcel in) {
                    return new AlertGroup(in);
                }

                @Override
                public AlertGroup[] newArray(final int size) {
                    return new AlertGroup[size];
                }
            };

    /**
     * Flags describing a group's current status, each carried as one byte in a Parcel.
     */
    public static class State implements Parcelable, Serializable {

        private static final long serialVersionUID = 7290425469061940621L;

        public final boolean isEnabled;
        public final boolean isIgnored;
        public final boolean areNotificationsEnabled;
        public final boolean hasActiveAlerts;

        public State(
                final boolean isEnabled,
                final boolean isIgnored,
                final boolean areNotificationsEnabled,
                final boolean hasActiveAlerts) {
            this.isEnabled = isEnabled;
            this.isIgnored = isIgnored;
            this.areNotificationsEnabled = areNotificationsEnabled;
            this.hasActiveAlerts = hasActiveAlerts;
        }

        public State(final Parcel in) {
            // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel stores.
            isEnabled = in.readByte() != 0;
            isIgnored = in.readByte() != 0;
            areNotificationsEnabled = in.readByte() != 0;
            hasActiveAlerts = in.readByte() != 0;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object instanceof State) {
                State that = (State) object;
                return this.isEnabled == that.isEnabled
                        && this.isIgnored == that.isIgnored
                        && this.areNotificationsEnabled == that.areNotificationsEnabled
                        && this.hasActiveAlerts == that.hasActiveAlerts;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Accumulates 0 or 1 digits in base 31, so each of the 16 flag combinations gets a
            // distinct hash; with all flags true the steps are 1, 32, 993, then 30784.
            int result = isEnabled ? 1 : 0;
            result = 31 * result + (isIgnored ? 1 : 0);
            result = 31 * result + (areNotificationsEnabled ? 1 : 0);
            result = 31 * result + (hasActiveAlerts ? 1 : 0);
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // The order must match the Parcel constructor above.
            dest.writeByte((byte) (isEnabled ? 1 : 0));
            dest.writeByte((byte) (isIgnored ? 1 : 0));
            dest.writeByte((byte) (areNotificationsEnabled ? 1 : 0));
            dest.writeByte((byte) (hasActiveAlerts ? 1 : 0));
        }

        public static final Parcelable.Creator<State> CREATOR =
                new Parcelable.Creator<State>() {

                    @Override
                    public State createFromParcel(final Parcel in) {
                        return new State(in);
                    }

                    @Override
                    public State[] newArray(final int size) {
                        return new State[size];
                    }
                };
    }

    /**
     * Enum constants serialize by name, so renaming one breaks the reading of stored values.
     */
    public enum Category {
        HEALTH, PROTECTION
    }

}
