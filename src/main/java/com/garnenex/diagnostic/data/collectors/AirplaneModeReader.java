/*
 * Reports airplane mode by reading the global setting through the given resolver; a missing
 * setting counts as off because the default is 0.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.ContentResolver;
import android.provider.Settings;

public final class AirplaneModeReader {
    private ContentResolver resolver;

    public AirplaneModeReader(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public final boolean isAirplaneModeOn() {
        return Settings.Global.getInt(this.resolver, "airplane_mode_on", 0) == 1;
    }
}
