/*
 * Extends the base app description with a last-used time and keeps that value through both Android
 * parceling and Java serialization. The Parcel constructor and writeToParcel must stay in step:
 * the superclass data goes first and the long goes last. Any new field therefore has to be written
 * and read at the same position in both. CREATOR rebuilds instances through the Parcel
 * constructor, and equals and hashCode extend the superclass versions with the timestamp.
 */
package com.garvimex.diagnostic.appusage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnenex.diagnostic.data.model.PackageStorageInfo;
import com.garvimex.base.controller.AppDescription;

import java.io.Serializable;

/**
 * Models an unused app. Other than the timestamp, it's the same as a {@link AppDescription}.
 */
public class UnusedApp extends AppDescription implements Parcelable, Serializable {
    private static final long serialVersionUID = -2153285273564526798L;

    private long lastUsedTime;

    public UnusedApp(final String packageName,
                     final String displayName,
                     final long lastUsedTime,
                     final PackageStorageInfo storageInfo) {
        super(packageName, displayName, storageInfo);
        this.lastUsedTime = lastUsedTime;
    }

    protected UnusedApp(Parcel in) {
        super(in);
        // Read after super(in) because writeToParcel writes the superclass fields before this
        // long.
        lastUsedTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(this.lastUsedTime);
    }

    public static final Parcelable.Creator<UnusedApp> CREATOR = new Parcelable.Creator<UnusedApp>() {
        @Override
        public UnusedApp createFromParcel(Parcel in) {
            return new UnusedApp(in);
        }

        @Override
        public UnusedApp[] newArray(int size) {
            return new UnusedApp[size];
        }
    };

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The exact class check means an UnusedApp never equals a plain AppDescription or a
        // subclass with the same fields.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        final UnusedApp that = (UnusedApp) o;

        return lastUsedTime == that.lastUsedTime;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (lastUsedTime ^ (lastUsedTime >>> 32));
        return result;
    }
}
