/*
 * Describes a file by its path, last modification time and size, and lets it pass between Android
 * components as a Parcelable or be Java-serialized. Equality and hashing use only the path, so
 * entries for the same path are equal in sets and maps even when their times or sizes differ.
 */
package com.garvimex.tools.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class UnusedFile implements Parcelable, Serializable {
  @NonNull
  public final String path;
  public final long timeLastModified;
  public final long size;

  public UnusedFile(@NonNull String path, long timeLastModified, long size) {
    this.path = path;
    this.timeLastModified = timeLastModified;
    this.size = size;
  }

  public UnusedFile(Parcel in) {
    // Reads the fields in the exact order writeToParcel writes them; changing one order without
    // the other mixes up the values.
    path = in.readString();
    timeLastModified = in.readLong();
    size = in.readLong();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(path);
    dest.writeLong(timeLastModified);
    dest.writeLong(size);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof UnusedFile)) {
      return false;
    }

    UnusedFile file = (UnusedFile) obj;
    return path.equals(file.path);
  }

  @Override
  public int hashCode() {
    return path.hashCode();
  }

  /**
   * Android uses this creator to rebuild instances and arrays from a Parcel through the Parcel
   * constructor.
   */
  public static final Parcelable.Creator<UnusedFile> CREATOR
        = new Parcelable.Creator<UnusedFile>() {
    @Override
    public UnusedFile createFromParcel(Parcel in) {
      return new UnusedFile(in);
    }

    @Override
    public UnusedFile[] newArray(int size) {
      return new UnusedFile[size];
    }
  };

}
