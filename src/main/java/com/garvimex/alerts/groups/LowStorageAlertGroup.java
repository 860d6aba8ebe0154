/*
 * Builds the alert group for AlertCode.STORAGE alone, in the HEALTH category, with its title and
 * description taken from resources. A Context is needed only at construction, to read the strings
 * and the app label. After that the group can be written to and read from a Parcel through CREATOR
 * and the Parcel constructor.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class LowStorageAlertGroup extends SDKAlertGroup implements Parcelable, Serializable{
    private static final long serialVersionUID = -841914463906148584L;

    public static final Parcelable.Creator<LowStorageAlertGroup> CREATOR = new Parcelable.Creator<LowStorageAlertGroup>() {
        public LowStorageAlertGroup createFromParcel(final Parcel source) {
            return new LowStorageAlertGroup(source);
        }

        public LowStorageAlertGroup[] newArray(final int size) {
            return new LowStorageAlertGroup[size];
        }
    };

    /**
     * With one code, every controller check on this group follows that code's feature, preference
     * and alert count.
     */
    public LowStorageAlertGroup(final Context context) {
        super(context, new AlertCode[] {
                        AlertCode.STORAGE},
                Category.HEALTH,
                context.getString(R.string.pg_alert_group_low_storage_title),
                context.getString(R.string.pg_alert_group_low_storage_description));
    }

    public LowStorageAlertGroup(final Parcel in) {
        super(in);
    }
}
