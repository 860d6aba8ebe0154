/*
 * Serves as the base for the resource-backed alert groups. It forwards codes, category and title
 * to AlertGroup unchanged and rewrites only the description. The Parcel constructor passes
 * straight through, with no Context and no substitution.
 */
package com.garvimex.alerts.groups;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvimex.alerts.AlertCode;

import java.io.Serializable;

public abstract class SDKAlertGroup extends AlertGroup implements Parcelable, Serializable {

    private static final long serialVersionUID = 1893616192647661035L;

    protected SDKAlertGroup(
            final Context context,
            final AlertCode[] alertCodes,
            final Category category,
            final String title,
            final String description) {
        // String.replace swaps every occurrence of the placeholder; a description without it
        // passes through unchanged.
        super(
                alertCodes,
                category,
                title,
                // substitute the app name for the placeholder in the description
                description.replace("{app_name}", context.getApplicationInfo().loadLabel(context.getPackageManager())));
    }

    public SDKAlertGroup(final Parcel in) {
        super(in);
    }
}
