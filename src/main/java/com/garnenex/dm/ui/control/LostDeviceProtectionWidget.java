package com.garnenex.dm.ui.control;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;

import com.garvimex.uscellular.android.R;

import java.util.Locale;

/**
 * The lost-device row: whether the device can be found, why not when it cannot, and where it was
 * last located.
 */
public class LostDeviceProtectionWidget extends ProtectionFeatureItem {

    public LostDeviceProtectionWidget(Context context) {
        super(context);
    }

    public LostDeviceProtectionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LostDeviceProtectionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Explains under the row what the user must turn on.
     */
    public void setServicesDisabledTextView(String text) {
        setDetailText(text);
    }

    /**
     * Shows the device's position, e.g. "Located at 40.71280, -74.00600 (within 20 m)".
     */
    public void updateLocation(Location location) {
        if (location == null) {
            setDetailText(null);
            return;
        }
        String coordinates = String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude());
        if (location.hasAccuracy()) {
            setDetailText(getContext().getString(R.string.lost_device_widget_location_accuracy, coordinates,
                    Math.round(location.getAccuracy())));
        } else {
            setDetailText(getContext().getString(R.string.lost_device_widget_location, coordinates));
        }
    }
}
