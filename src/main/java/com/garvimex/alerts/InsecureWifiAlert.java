/*
 * Alert subtype that holds a network name, a security string and a weak flag, and shows the name
 * as its subtitle. applyData fills the three fields from JSON, and writeToParcel and the private
 * constructor carry them after the base fields.
 */
package com.garvimex.alerts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.data.model.AlertData;

import org.json.JSONException;
import org.json.JSONObject;

public class InsecureWifiAlert extends Alert {
    private static final String TAG = "InsecureWifiAlert";

    /**
     * Rebuilds instances through the private Parcel constructor; newArray returns a typed
     * InsecureWifiAlert array.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Object[] newArray(int size) {
            return new InsecureWifiAlert[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return new InsecureWifiAlert(source);
        }
    };

    private String networkSecurity;
    private String networkName;
    private boolean weak;

    /**
     * Title and description come from string resources; the three data fields are set only by
     * applyData or the Parcel constructor.
     */
    public InsecureWifiAlert(Context context, AlertData data) throws AlertsApi.AlertException {
        super(context,
                data,
                context.getString(R.string.pg_alert_group_insecure_wifi_title),
                context.getString(R.string.pg_alert_group_insecure_wifi_description));
    }

    /**
     * The parcel carries networkName, networkSecurity and weak after the base fields.
     */
    private InsecureWifiAlert(Parcel source) {
        super(source);
        networkName = source.readString();
        networkSecurity = source.readString();
        weak = source.readInt() != 0;
    }

    @Override
    protected void applyData(String data) throws AlertsApi.AlertException {
        try {
            if (StringUtils.notEmpty((data))) {
                JSONObject jsonObject = new JSONObject(data);
                networkName = jsonObject.getString("network");
                networkSecurity = jsonObject.getString("security");
                weak = jsonObject.getBoolean("is_weak");
            }
        } catch (JSONException e) {
            String errorMsg = "Failed to parse InsecureWifiAlert data";
            BugTracker.report(errorMsg, e);
            throw new AlertsApi.AlertException(errorMsg, e);
        }
    }

    @Override
    protected String getSubtitle() {
        return networkName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkSecurity() {
        return networkSecurity;
    }

    public boolean isWeak() {
        return weak;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(networkName);
        dest.writeString(networkSecurity);
        dest.writeInt(weak ? 1 : 0);
    }
}
