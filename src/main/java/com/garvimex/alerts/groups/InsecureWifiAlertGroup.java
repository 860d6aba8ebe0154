/*
 * Builds the alert group holding only AlertCode.INSECURE_WIFI in the PROTECTION category. The
 * Context constructor loads the title and description from string resources and passes them up to
 * SDKAlertGroup, which fills in the app name. The Parcel constructor and CREATOR rebuild an
 * instance after Android parceling.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;

import java.io.Serializable;

public class InsecureWifiAlertGroup extends SDKAlertGroup implements Parcelable, Serializable{

    private static final long serialVersionUID = -6974153616305523379L;

    /**
     * Android finds this static field by name when unparceling; it just routes to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<InsecureWifiAlertGroup> CREATOR = new Parcelable.Creator<InsecureWifiAlertGroup>() {
        public InsecureWifiAlertGroup createFromParcel(final Parcel source) {
            return new InsecureWifiAlertGroup(source);
        }

        public InsecureWifiAlertGroup[] newArray(final int size) {
            return new InsecureWifiAlertGroup[size];
        }
    };

    public InsecureWifiAlertGroup(final Context context) {
        super(context, new AlertCode[] {
                        AlertCode.INSECURE_WIFI},
                Category.PROTECTION,
                context.getString(R.string.pg_alert_group_insecure_wifi_title),
                context.getString(R.string.pg_alert_group_insecure_wifi_description));
    }

    public InsecureWifiAlertGroup(final Parcel in) {
        super(in);
    }
}
