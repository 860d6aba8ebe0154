package com.garnenex.diagnostic.ui.fragment;

import com.garvimex.uscellular.android.R;

/**
 * Alert about battery drained by searching for a weak signal; its main action opens a troubleshooting article.
 */
public class PoorSignalBatteryConsumptionAlertFragment extends ArticleAlertFragment {

    public PoorSignalBatteryConsumptionAlertFragment() {
        super(R.layout.poor_signal_battery_consumption_alert_fragment_layout, "Poor Signal Battery Consumption", "poor-signal-battery-consumption");
    }
}
