/*
 * Displays a blurred overlay listing the alert groups that are enabled and have no active alerts,
 * sorted into a health section and a protection section. Each row shows OK, Ignored or Pending
 * scan. The group states and the scan state arrive as intent extras, and the scan state is also
 * kept across recreation through saved instance state. The "more" dialog lets the user reset
 * ignored alerts. This marks the scan as pending, returns result code 1 with the new state, turns
 * ignored rows to pending once the reset completes, and disables the button.
 */
package com.garnenex.diagnostic.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.ui.activity.AbstractBlurredOverlayActivity;
import com.garnenex.base.ui.alert.AlertView.AlertType;
import com.garnenex.common.util.StringUtils;
import com.garnenex.common.util.UICallback;
import com.garnenex.diagnostic.alerts.AlertManager;
import com.garnenex.diagnostic.alerts.DiagnosticStore;
import com.garnenex.diagnostic.data.provider.DiagnosticStoreProvider;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.alerts.groups.AlertGroup;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Rows are inflated in populateGroups from the group states. The shared scan-state string decides
 * whether ignored rows show as pending and whether the "more" action stays available.
 */
public class DeviceScanInfoOverlayActivity extends AbstractBlurredOverlayActivity {

    /**
     * Either null or a state string. Only the value "pending_scan" changes behaviour; any other
     * value is treated as not pending.
     */
    private String scanState;
    private LinearLayout healthContainer;
    private LinearLayout protectionContainer;
    private TextView moreActionView;
    /**
     * Holds only the rows for ignored groups, because those are the only ones switched to pending
     * after a reset.
     */
    private List<ViewGroup> itemViews;
    private AlertManager alertUseCase;

    AlertsApi alertsApi;

    /**
     * Starts as an empty map, so if the intent has no groups extra, populateGroups adds no rows
     * and both sections stay hidden.
     */
    Map<AlertGroup, AlertGroup.State> alertGroupStates = Collections.emptyMap();

    @Override
    protected final View createContentView() {
        View contentView = View.inflate(this, R.layout.scan_info_overlay, null);
        healthContainer = (LinearLayout) contentView.findViewById(R.id.scan_info_overlay_health_items_container);
        // Both sections start hidden. populateGroups reveals one only when it adds a row to it.
        healthContainer.setVisibility(View.GONE);
        protectionContainer = (LinearLayout) contentView.findViewById(R.id.scan_info_overlay_protection_items_container);
        protectionContainer.setVisibility(View.GONE);
        moreActionView = (TextView) contentView.findViewById(R.id.more_action);
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        alertsApi = GarviMexApi.getInstance(this).getAlertsApi();
        alertUseCase = new AlertManager(alertsApi);

        itemViews = new ArrayList<>();
        // The dialog's first item, index 0, resets ignored alerts. moreOptionsListener handles no
        // other index.
        moreActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(DeviceScanInfoOverlayActivity.this)
                        .setItems(R.array.scan_info_overlay_more_options, moreOptionsListener)
                        .create()
                        .show();
            }
        });

        final Intent i = getIntent();
        scanState = i.getStringExtra("overlay_alert_state");
        // Raw cast of a serialized extra. A map with other key or value types would only fail
        // later, when populateGroups casts the entries.
        Map groupsExtra = (Map) i.getSerializableExtra("alert_groups");
        if (groupsExtra != null) {
            alertGroupStates = groupsExtra;
        }
        // A saved state takes priority over the intent, so a pending scan set by a reset survives
        // rotation even though the intent still carries the old value.
        if (savedInstanceState != null) {
            scanState = savedInstanceState.getString("overlay_alert_state");
        }

        if (isPendingScan()) {
            // Runs before populateGroups, so the action is already disabled by the time any row
            // appears.
            disableMoreAction();
        }
        populateGroups();
    }

    private boolean isPendingScan() {
        return scanState != null && scanState.equals("pending_scan");
    }

    private void populateGroups() {
        for (Map.Entry<AlertGroup, AlertGroup.State> entry : alertGroupStates.entrySet()) {
            final AlertGroup group = entry.getKey();
            AlertGroup.State state = entry.getValue();
            // A group gets a row only if it is enabled, has no active alerts and has a non-empty
            // title. Groups with active alerts are left out entirely.
            if (state.isEnabled && !state.hasActiveAlerts && StringUtils.notEmpty(group.title)) {
                // Any category other than HEALTH goes into the protection section.
                LinearLayout containerView = group.category == AlertGroup.Category.HEALTH ? healthContainer : protectionContainer;
                containerView.setVisibility(View.VISIBLE);
                final ViewGroup itemView = (ViewGroup) View.inflate(this, R.layout.scan_info_overlay_item, null);
                ((TextView) itemView.findViewById(R.id.scan_info_overlay_item_label)).setText(group.title);
                // Ignored rows get the accent colour with the ignore icon. All other shown rows
                // get the check icon with the OK text.
                if (state.isIgnored) {
                    itemViews.add(itemView);

                    final int color = ContextCompat.getColor(this, R.color.light_accent);
                    TextView statusText = ((TextView) itemView.findViewById(R.id.scan_info_overlay_item_status_text));
                    statusText.setTextColor(color);
                    statusText.setText(getString(R.string.ignored));

                    final ImageView statusIcon = ((ImageView) itemView.findViewById(R.id.scan_info_overlay_item_status_icon));
                    statusIcon.setImageResource(R.drawable.ic_action_ignore);
                    statusIcon.setColorFilter(color);
                } else {
                    int color = ContextCompat.getColor(this, R.color.help);
                    TextView statusText = ((TextView) itemView.findViewById(R.id.scan_info_overlay_item_status_text));
                    statusText.setTextColor(color);
                    statusText.setText(getString(R.string.ok));

                    final ImageView statusIcon = ((ImageView) itemView.findViewById(R.id.scan_info_overlay_item_status_icon));
                    statusIcon.setImageResource(R.drawable.ic_action_circle_check);
                    statusIcon.setColorFilter(color);
                }
                // In a pending scan, every ignored row collected so far is switched to pending
                // after each row is built. markPendingScan also sets the activity result to 1.
                if (isPendingScan()) {
                    updatePendingItems();
                    markPendingScan();
                }

                containerView.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Shared by every pending row: it sets the pending colour on both the text and the icon, so
     * they match.
     */
    private void setPendingStatus(ViewGroup itemView) {
        final int color = ActivityHelper.getPendingColor(this);
        TextView statusText = ((TextView) itemView.findViewById(R.id.scan_info_overlay_item_status_text));
        statusText.setTextColor(color);
        statusText.setText(getString(R.string.pending_scan));

        final ImageView statusIcon = ((ImageView) itemView.findViewById(R.id.scan_info_overlay_item_status_icon));
        statusIcon.setImageResource(R.drawable.ic_action_pending_scan);
        statusIcon.setColorFilter(color);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getAnalyticsSettings(this).trackScreen("scan_info");
    }

    @Override
    protected final AlertType createBlurSource() {
        return AlertType.DEVICE_SCAN_INFO;
    }

    /**
     * Only rows in itemViews (the ignored ones) change. OK rows keep their status.
     */
    final void updatePendingItems() {
        for (ViewGroup itemView : itemViews) {
            setPendingStatus(itemView);
        }
    }

    private void disableMoreAction() {
        final int fontColor = ContextCompat.getColor(this, R.color.light_accent);
        moreActionView.setTextColor(fontColor);
        final int bgColor = ContextCompat.getColor(this, R.color.primary_disabled);
        moreActionView.setBackgroundColor(bgColor);
        // Turning off clicks stops the dialog from opening again after a reset or while a scan is
        // pending.
        moreActionView.setClickable(false);
    }

    /**
     * Stores the state both locally, for onSaveInstanceState, and in the result intent with code
     * 1, so the caller can read "overlay_alert_state".
     */
    private void markPendingScan() {
        scanState = "pending_scan";
        Intent data = new Intent();
        data.putExtra("overlay_alert_state", scanState);
        setResult(1, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved here and read back in onCreate before populateGroups runs.
        outState.putString("overlay_alert_state", scanState);
        super.onSaveInstanceState(outState);
    }

    DialogInterface.OnClickListener moreOptionsListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0: //reset ignored alerts option
                    // The result is set before the asynchronous reset starts, so leaving the
                    // screen early still reports the pending state.
                    markPendingScan();
                    AnalyticsHelper.getAnalyticsTracker(DeviceScanInfoOverlayActivity.this).track(new Analytic.Builder().withEvent(Analytic.Event.IGNORED_ALERTS_RESET).build());
                    // Passes null as the second argument, so the reset works only with the config
                    // DAO from the core database.
                    DiagnosticStoreProvider dataProvider = new DiagnosticStoreProvider(CoreDatabase.getInstance(DeviceScanInfoOverlayActivity.this).getConfigDao(), null);
                    DiagnosticStore store = new DiagnosticStore(dataProvider);
                    alertUseCase.resetIgnoredAsync(store, new UICallback() {
                        @Override
                        protected void onComplete(Object o) {
                            // Runs from the UI callback, so the rows turn pending only after the
                            // reset finishes.
                            updatePendingItems();
                        }
                    });
                    disableMoreAction();
                    break;
            }
        }
    };

}
