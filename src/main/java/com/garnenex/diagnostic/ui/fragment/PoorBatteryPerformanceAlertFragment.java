package com.garnenex.diagnostic.ui.fragment;

import com.garvimex.uscellular.android.R;

/**
 * Alert about the battery lasting less than it should; its main action opens a troubleshooting article.
 */
public class PoorBatteryPerformanceAlertFragment extends ArticleAlertFragment {

    public PoorBatteryPerformanceAlertFragment() {
        super(R.layout.poor_battery_performance_alert_fragment_layout, "Battery Performance", "battery-performance");
    }
}
