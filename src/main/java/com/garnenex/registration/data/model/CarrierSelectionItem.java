/*
 * A carrier choice that Jackson builds from JSON and that Android passes between components as a
 * Parcelable. Items sort by display name because compareTo compares their toString output. The
 * Parcel constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.garnenex.registration.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarrierSelectionItem implements Parcelable, Comparable<CarrierSelectionItem> {

    @JsonProperty("display_name")
    public String displayName;

    @JsonProperty("id")
    public int id;

    @JsonProperty("tenant_id")
    public int tenantId;

    public static final Creator<CarrierSelectionItem> CREATOR = new Creator<CarrierSelectionItem>() {
        @Override
        public CarrierSelectionItem createFromParcel(Parcel in) {
            return new CarrierSelectionItem(in);
        }

        @Override
        public CarrierSelectionItem[] newArray(int size) {
            return new CarrierSelectionItem[size];
        }
    };

    public CarrierSelectionItem() {
    }

    @Override
    public int compareTo(CarrierSelectionItem carrierSelectionItem) {
        return this.toString().compareTo(carrierSelectionItem.toString());
    }

    @Override
    public String toString() {
        return this.displayName;
    }

    /**
     * Equality and hashCode depend only on display name, so two items with the same name but
     * different ids are equal and hash alike.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null)
            return false;

        if (!(object instanceof CarrierSelectionItem))
            return false;

        final CarrierSelectionItem carrierSelectionItem = (CarrierSelectionItem)object;
        // Only this item's display name is dereferenced, so it must be non-null; a null name on
        // the other item just compares unequal.
        return this.displayName.equals(carrierSelectionItem.displayName);
    }

    @Override
    public int hashCode() {
        // A null display name hashes to 0.
        return (this.displayName != null) ? this.displayName.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.displayName);
        dest.writeInt(this.id);
        dest.writeInt(this.tenantId);
    }

    /**
     * Reads the string and then the two ints in the exact order writeToParcel wrote them;
     * reordering either side mixes up id and tenantId.
     */
    private CarrierSelectionItem(Parcel in) {

        this.displayName = in.readString();
        this.id = in.readInt();
        this.tenantId = in.readInt();
    }
}
