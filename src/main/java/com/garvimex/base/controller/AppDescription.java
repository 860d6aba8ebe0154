/*
 * Value object for one installed package: its package name, display name and a PackageStorageInfo
 * whose totals the size getters add up. There are no setters, so the fields keep the values given
 * at construction. It moves between components as a Parcelable, through writeToParcel and the
 * CREATOR that calls the Parcel constructor, or through Java serialization. equals and hashCode
 * compare all three fields, and each field may be null.
 */
package com.garvimex.base.controller;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnenex.diagnostic.data.model.PackageStorageInfo;

import java.io.Serializable;

public class AppDescription implements Parcelable, Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2321456013290728879L;

    private String packageName;
    private String displayName;
    private PackageStorageInfo storageInfo;

    public AppDescription(String packageName, String displayName,
                          PackageStorageInfo storageInfo) {
        this.packageName = packageName;
        this.displayName = displayName;
        this.storageInfo = storageInfo;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; reordering either side would
     * swap the two name strings.
     */
    protected AppDescription(Parcel in) {
        packageName = in.readString();
        displayName = in.readString();
        storageInfo = in.readParcelable(PackageStorageInfo.class.getClassLoader());
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getCodeSize() {
        // Code size includes the OBB expansion files, so 40 MB of code plus 10 MB of OBB reports
        // 50 MB. All size getters require a non-null storageInfo.
        return storageInfo.getTotalCodeSize() + storageInfo.getTotalObbSize();
    }

    public long getDataSize() {
        // Data size includes media, while the cache is reported separately by getAppCacheSize.
        return storageInfo.getTotalDataSize() + storageInfo.getTotalMediaSize();
    }

    public long getAppCacheSize() {
        return storageInfo.getTotalCacheSize();
    }

    public long getTotalSize() {
        return storageInfo.getTotalSize();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(displayName);
        // The flags are passed through so the nested parcelable is written in the same context.
        dest.writeParcelable(storageInfo, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppDescription that = (AppDescription) o;

        if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null)
            return false;
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
            return false;
        return storageInfo != null ? storageInfo.equals(that.storageInfo) : that.storageInfo == null;
    }

    @Override
    public int hashCode() {
        // Combines the fields that equals compares with the usual multiplier of 31, with null
        // counting as 0, so equal objects always get equal hashes.
        int result = packageName != null ? packageName.hashCode() : 0;
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (storageInfo != null ? storageInfo.hashCode() : 0);
        return result;
    }

    public static final Parcelable.Creator<AppDescription> CREATOR = new Parcelable.Creator<AppDescription>() {
        public AppDescription createFromParcel(Parcel source) {
            return new AppDescription(source);
        }

        public AppDescription[] newArray(int size) {
            return new AppDescription[size];
        }
    };
}
