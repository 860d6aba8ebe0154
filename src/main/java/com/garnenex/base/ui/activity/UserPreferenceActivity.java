/*
 * Shows the user preferences layout and logs one settings-launched analytics event each time the
 * activity is created.
 */
package com.garnenex.base.ui.activity;

import android.os.Bundle;

import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garvimex.uscellular.android.R;

public class UserPreferenceActivity extends BaseActionBarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preferences_user);

        // Tags the event as opened from the More tab's main settings, whatever the actual entry
        // point.
        AnalyticsHelper.getAnalyticsTracker(this).track(
                new Analytic.Builder()
                        .withEvent(Analytic.Event.SETTINGS_LAUNCHED)
                        .withProperty(Analytic.Property.FROM, "More tab")
                        .withProperty(Analytic.Property.WHICH, "Main settings")
                        .build());
    }

    @Override
    protected String getAnalyticsId() {
        // Returns the fixed analytics id "settings" for this screen.
        return "settings";
    }
}
