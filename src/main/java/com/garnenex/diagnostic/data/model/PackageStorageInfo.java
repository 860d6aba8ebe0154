/*
 * Records the storage a package uses, split into cache, code, data, media and OBB sizes on
 * internal and external storage, and whether it is a system app. Totals are derived on request
 * rather than stored, and ordering, equality and hashing all go through getTotalSize. The object
 * can cross process boundaries as a Parcelable, whose write and read methods must list the fields
 * in the same order, and it can also be Java-serialized.
 */
package com.garnenex.diagnostic.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PackageStorageInfo implements Comparable<PackageStorageInfo>, Parcelable, Serializable {
    private String packageName;
    /**
     * Size fields default to zero, so a component that is never set adds nothing to the totals.
     */
    private boolean isSystemApp = false;
    private long internalCacheSize = 0;
    private long externalCacheSize = 0;
    private long internalCodeSize = 0;
    private long externalCodeSize = 0;
    private long internalDataSize = 0;
    private long externalDataSize = 0;
    private long externalMediaSize = 0;
    private long externalObbSize = 0;

    public PackageStorageInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PackageStorageInfo(Parcel in) {
        packageName = in.readString();
        // The boolean travels as a single byte, and any nonzero value reads back as true.
        isSystemApp = in.readByte() != 0;
        internalCacheSize = in.readLong();
        externalCacheSize = in.readLong();
        internalCodeSize = in.readLong();
        externalCodeSize = in.readLong();
        internalDataSize = in.readLong();
        externalDataSize = in.readLong();
        externalMediaSize = in.readLong();
        externalObbSize = in.readLong();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public void setSystemApp(final boolean systemApp) {
        isSystemApp = systemApp;
    }


    public long getInternalCacheSize() {
        return internalCacheSize;
    }

    public void setInternalCacheSize(final long internalCacheSize) {
        this.internalCacheSize = internalCacheSize;
    }

    public long getExternalCacheSize() {
        return externalCacheSize;
    }

    public void setExternalCacheSize(final long externalCacheSize) {
        this.externalCacheSize = externalCacheSize;
    }

    public long getTotalCacheSize() {
        return internalCacheSize + externalCacheSize;
    }

    public long getInternalDataSize() {
        return internalDataSize;
    }

    public void setInternalDataSize(final long internalDataSize) {
        this.internalDataSize = internalDataSize;
    }

    public long getExternalDataSize() {
        return externalDataSize;
    }

    public void setExternalDataSize(final long externalDataSize) {
        this.externalDataSize = externalDataSize;
    }

    public long getTotalDataSize() {
        return internalDataSize + externalDataSize;
    }

    public long getInternalCodeSize() {
        return internalCodeSize;
    }

    public void setInternalCodeSize(final long internalCodeSize) {
        this.internalCodeSize = internalCodeSize;
    }

    public long getExternalCodeSize() {
        return externalCodeSize;
    }

    public void setExternalCodeSize(final long externalCodeSize) {
        this.externalCodeSize = externalCodeSize;
    }

    public long getTotalCodeSize() {
        return internalCodeSize + externalCodeSize;
    }

    public long getExternalMediaSize() {
        return externalMediaSize;
    }

    /**
     * No internal media field exists, so the media total is the external size alone; the OBB total
     * below works the same way.
     */
    public long getTotalMediaSize() {
        return externalMediaSize;
    }

    public void setExternalMediaSize(final long externalMediaSize) {
        this.externalMediaSize = externalMediaSize;
    }

    public long getExternalObbSize() {
        return externalObbSize;
    }

    public long getTotalObbSize() {
        return externalObbSize;
    }

    public void setExternalObbSize(final long externalObbSize) {
        this.externalObbSize = externalObbSize;
    }

    /**
     * Sums the five category totals. For example, cache 10+5, code 100+0, data 20+0, media 3 and
     * OBB 2 give 140.
     */
    public long getTotalSize() {
        return getTotalCacheSize() + getTotalCodeSize() + getTotalDataSize() + getTotalMediaSize() + getTotalObbSize();
    }

    /** Compare this package against another.  Compares only the total storage size. */
    @Override
    public int compareTo(final PackageStorageInfo otherPackageInfo) {
        // Orders packages by ascending total size, so sorting a list puts the smallest first.
        // Package name and the system flag play no part, and two packages with equal totals
        // compare as 0.
        return Long.valueOf(this.getTotalSize()).compareTo(otherPackageInfo.getTotalSize());
    }

    /** Compare this package against another.  Compares only the total storage size. */
    @Override
    public boolean equals(final Object that) {
        if (that == null) {
            return false;
        }

        if (!(that instanceof PackageStorageInfo)) {
            return false;
        }

        final PackageStorageInfo thatPackageInfo = (PackageStorageInfo)that;
        // Consistent with compareTo: any two instances with the same total are equal even when
        // their package names differ, so a set of this class keeps only one of them.
        return this.getTotalSize() == thatPackageInfo.getTotalSize();
    }

    /** Needs to override hashCode for equals() */
    @Override
    public int hashCode() {
        // Hashes the same total that equals compares, which keeps equal objects in one bucket.
        // Changing any size after insertion into a hash-based collection changes the hash.
        return Long.valueOf(getTotalSize()).hashCode();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field, so a new field has to
        // be appended in both places.
        dest.writeString(packageName);
        dest.writeByte((byte) (isSystemApp ? 1 : 0));
        dest.writeLong(internalCacheSize);
        dest.writeLong(externalCacheSize);
        dest.writeLong(internalCodeSize);
        dest.writeLong(externalCodeSize);
        dest.writeLong(internalDataSize);
        dest.writeLong(externalDataSize);
        dest.writeLong(externalMediaSize);
        dest.writeLong(externalObbSize);
    }

    /**
     * Required by Parcelable so the platform can rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<PackageStorageInfo> CREATOR = new Parcelable.Creator<PackageStorageInfo>() {
        public PackageStorageInfo createFromParcel(Parcel source) {
            return new PackageStorageInfo(source);
        }

        public PackageStorageInfo[] newArray(int size) {
            return new PackageStorageInfo[size];
        }
    };
}
