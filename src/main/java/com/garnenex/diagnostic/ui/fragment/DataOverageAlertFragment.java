/*
 * Shows a data plan overage alert with a usage graph and actions to limit mobile data. bindAlert
 * reads used bytes, the plan limit, the used and expected percentages and the threshold level from
 * a DataOverageAlert, then fills the three labels and the forecast graph. The more button offers a
 * different option list depending on which threshold fired, and in both lists index 0 resolves the
 * alert and index 1 ignores it. The primary button opens the system data usage settings and closes
 * the overlay.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.base.helper.AppActionHelper;
import com.garnenex.base.ui.control.DataForecastGraph;
import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.common.util.DataUnits;
import com.garnenex.diagnostic.alerts.DataPlanManager;
import com.garnenex.troubleshooting.ui.control.TroubleshootingArticleLinkView;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.DataOverageAlert;
import com.garvimex.uscellular.android.R;

public class DataOverageAlertFragment extends AlertFragment {
    /**
     * Set by bindAlert and read later by the more button listener; it stays 0 if the alert is not
     * a DataOverageAlert, which selects the over-data option list.
     */
    int thresholdLevel;

    private TextView startDataText;
    private TextView usedDataText;
    private TextView totalDataText;
    private DataForecastGraph forecastGraph;
    private Button primaryButton;
    private Button moreButton;
    private DataSizeFormatter dataFormatter;
    /**
     * Despite its name this is a DataPlanManager, used here only to format the plan limit for the
     * total label.
     */
    private DataPlanManager dataLimitFormatter;
    private long dataUsedBytes;
    private long dataLimitBytes;
    private double dataUsagePercent;
    private double expectedUsagePercent;

    TroubleshootingArticleLinkView articleLinkView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        startDataText = (TextView) view.findViewById(R.id.start_data);
        usedDataText = (TextView) view.findViewById(R.id.text_used_data);
        totalDataText = (TextView) view.findViewById(R.id.total_data);
        forecastGraph = (DataForecastGraph) view.findViewById(R.id.data_forecast_graph);
        primaryButton = (Button) view.findViewById(R.id.alert_fragment_primary_button);
        articleLinkView = (TroubleshootingArticleLinkView) view.findViewById(R.id.troubleshooting_article_link_view);
        moreButton = (Button) view.findViewById(R.id.alert_fragment_more_button);

        return view;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.data_overage_alert_fragment;
    }

    @Override
    protected final void bindAlert() {
        super.bindAlert();

        dataFormatter = new DataSizeFormatter(hostContext);
        // Both helpers are built on every bind, even when the alert turns out not to be a
        // DataOverageAlert.
        dataLimitFormatter = new DataPlanManager(GarviMexApi.getInstance(hostContext).getDataMonitorApi(), dataFormatter);

        // For any other alert type the labels and graph keep whatever the layout shows, while the
        // buttons below are still wired.
        if (alert instanceof DataOverageAlert) {
            DataOverageAlert overageAlert = (DataOverageAlert) alert;
            dataUsedBytes = overageAlert.getDataUsedInBytes();
            dataLimitBytes = overageAlert.getDataLimitInBytes();
            dataUsagePercent = overageAlert.getDataUsagePercentage();
            expectedUsagePercent = overageAlert.getExpectedUsagePercentage();
            thresholdLevel = overageAlert.getTriggeringThresholdLevel();

            Pair<String, String> dataUsedParts = dataFormatter.formatSize(dataUsedBytes);

            int plural;
            // The plural choice uses the numeric value in its chosen unit, not the raw byte count:
            // exactly 1.0 (for example 1.0 of some unit) picks quantity 1, and 1.5 or 0.8 picks
            // quantity 2.
            Pair<Double, DataUnits> dataUsedUnits = DataSizeFormatter.toValueAndUnit(dataUsedBytes);

            // Only an exact match on 1.0 picks the singular; values that merely round to 1 in the
            // formatted text still get quantity 2.
            if (dataUsedUnits.first == 1.0) {
                plural = 1;
            } else {
                plural = 2;
            }

            // getQuantityString picks the plural form for the quantity, and the joined number and
            // unit string is passed as the format argument.
            usedDataText.setText(getResources().getQuantityString(R.plurals.data_forecast_used, plural, dataUsedParts.first + dataUsedParts.second));

            Pair<Double, DataUnits> dataLimitValueAndUnit = DataSizeFormatter.toValueAndUnit(dataLimitBytes);
            // The axis start shows zero in the unit chosen for the limit, so both ends of the
            // graph share one unit even when the used amount was formatted in another.
            startDataText.setText("0 " + dataFormatter.getUnitSuffix(dataLimitValueAndUnit.second)); //show in the same unit as the data limit
            totalDataText.setText(dataLimitFormatter.formatUsage(dataLimitBytes));

            // The graph is always drawn as a limited plan here, with the used share and the share
            // expected so far by the plan's schedule.
            forecastGraph.setIsUnlimited(false);
            forecastGraph.setPercentageUsed(dataUsagePercent);
            forecastGraph.setExpectedPercentage(expectedUsagePercent);
        }

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("Data Plan Overage", "Disable mobile data");
                // The button does not switch data off itself; it opens the system data usage
                // settings and closes the overlay.
                AppActionHelper.openDataUsageSettings(hostContext);
                closeOverlay();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Threshold level 1 gets the option list whose first entry is tracked as a 99%
                // reminder; any other level, including 0 when nothing was bound, gets the
                // over-data list.
                if (thresholdLevel == 1) {
                    showOptionsDialog(R.array.data_overage_more_action_options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Choosing a reminder only resolves this alert; index 1 in
                                    // either list calls ignoreAlert instead, and the case numbers
                                    // must match the entry order of the array resource.
                                    trackAction("Data Plan Overage", "Remind me at 99%");
                                    resolveAlert();
                                    break;
                                case 1:
                                    trackAction("Data Plan Overage", "Turn off data overage alerts");
                                    ignoreAlert();
                                    break;
                            }
                        }
                    });
                } else {
                    showOptionsDialog(R.array.data_overage_more_action_options_for_over_data, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Same structure as the first list, only the tracked label
                                    // differs; index 0 resolves and index 1 ignores.
                                    trackAction("Data Plan Overage", "Remind me next data period");
                                    resolveAlert();
                                    break;
                                case 1:
                                    trackAction("Data Plan Overage", "Turn off data overage alerts");
                                    ignoreAlert();
                                    break;
                            }
                        }
                    });
                }
            }
        });

        articleLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackArticleOpen("Data Plan Overage");
                // The article key is fixed for all overage levels.
                openArticle("data-overage");
            }
        });
    }
}
