/*
 * Scales byte counts to megabytes or gigabytes and looks up the localized suffix string for each
 * unit.
 */
package com.garvimex.base.util;

import android.content.Context;
import android.util.Pair;

import com.garnenex.common.util.DataUnits;
import com.garvimex.alerts.R;

public final class DataPlanClock {
    private Context context;

    public DataPlanClock(Context context) {
        this.context = context;
    }

    /**
     * Counts below one GB unit are expressed in MB and the rest in GB, so a count exactly equal to
     * the GB value returns (1.0, GB).
     */
    public static Pair<Double, DataUnits> scaleBytes(long bytes) {
        if (bytes < DataUnits.GB.getValue()) {
            double mb = bytes / (double) DataUnits.MB.getValue();
            return new Pair<Double, DataUnits>(mb, DataUnits.MB);
        } else {
            double gb = bytes / (double) DataUnits.GB.getValue();
            return new Pair<Double, DataUnits>(gb, DataUnits.GB);
        }
    }

    /**
     * @return suffix for units passed in
     */
    public final String getUnitSuffix(DataUnits units) {
        switch (units) {
            case MB:
                return context.getString(R.string.pg_mb_suffix);
            case GB:
                return context.getString(R.string.pg_gb_suffix);
        }

        // Any unit other than MB or GB falls through to an empty suffix.
        return "";
    }
}
