/*
 * Shows the overlay seen after a scan finds no issues. It has a randomly picked title, an info
 * button that opens the device scan details overlay, and a contextual tip that loads in the
 * background and is added as a fragment once it arrives. Alert groups arrive in the launching
 * intent and are passed unchanged to the details overlay, together with the alert state. The alert
 * state survives recreation through the saved instance bundle, and the details overlay's result
 * becomes this activity's own result.
 */
package com.garnenex.contextualtips.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garnenex.base.ui.activity.AbstractBlurredOverlayActivity;
import com.garnenex.base.ui.alert.AlertView;
import com.garnenex.common.util.UICallback;
import com.garnenex.contextualtips.tips.TipLoader;
import com.garnenex.contextualtips.data.model.ContextualTip;
import com.garnenex.contextualtips.data.model.Metric;
import com.garnenex.contextualtips.data.model.RebootContextualTip;
import com.garnenex.contextualtips.data.model.RecommendedApp;
import com.garnenex.contextualtips.data.model.UnusedSetting;
import com.garnenex.contextualtips.fragment.ContextualTipFragment;
import com.garnenex.contextualtips.fragment.MetricFragment;
import com.garnenex.contextualtips.fragment.RebootContextualTipFragment;
import com.garnenex.contextualtips.fragment.RecommendedAppFragment;
import com.garnenex.contextualtips.fragment.UnusedSettingFragment;
import com.garnenex.diagnostic.ui.activity.DeviceScanInfoOverlayActivity;
import com.garvimex.alerts.groups.AlertGroup;
import com.garvimex.uscellular.android.R;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;

/**
 * Overlay for displaying messaging when no issues have been found during a scan. Contains a link
 * to device scan details and a randomly chosen contextual tip.
 */
public class AllGoodOverlayActivity extends AbstractBlurredOverlayActivity {

    /**
     * Stays empty unless onCreate finds an "alert_groups" extra, so the info button still has a
     * map to forward when none was supplied.
     */
    private Map<AlertGroup, AlertGroup.State> alertGroups = Collections.emptyMap();

    private View overlayView;
    private TextView titleView;
    private ImageButton infoButton;
    /**
     * Null until restored from saved state. After the details overlay returns with an
     * "overlay_alert_state" extra it holds "pending_scan", which is forwarded on each later launch
     * of that overlay.
     */
    private String alertState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelled is the default result; it stands until onActivityResult copies the details
        // overlay's result code.
        setResult(Activity.RESULT_CANCELED);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("alert_groups")) {
            // The cast is unchecked: the extra must hold a serializable map from alert groups to
            // their states, the same form the info button writes.
            alertGroups =
                    (Map<AlertGroup, AlertGroup.State>) intent.getSerializableExtra("alert_groups");
        }
        if (savedInstanceState != null) {
            alertState = savedInstanceState.getString("overlay_alert_state");
        }

    }

    @Override
    protected final View createContentView() {
        overlayView = View.inflate(this, R.layout.all_good_overlay, null);

        titleView = (TextView) overlayView.findViewById(android.support.v4.R.id.title);
        // Randomly choose one of the titles
        String[] titles = getResources().getStringArray(R.array.all_good_overlay_title_array);
        // The title array must not be empty, since nextInt with a bound of zero throws; with three
        // titles, index is 0, 1 or 2.
        int index = new SecureRandom().nextInt(titles.length);
        titleView.setText(titles[index]);

        infoButton = (ImageButton) overlayView.findViewById(R.id.info_button);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertView alertView = new AlertView(AllGoodOverlayActivity.this);
                alertView.show(overlayView, AlertView.AlertType.DEVICE_SCAN_INFO, true);

                Intent intent = new Intent(AllGoodOverlayActivity.this, DeviceScanInfoOverlayActivity.class);
                intent.putExtra("alert_groups", (Serializable) alertGroups);
                intent.putExtra("overlay_alert_state", alertState);
                // Request code 0 is never checked in onActivityResult, which handles any returning
                // result the same way.
                startActivityForResult(intent, 0);
            }
        });

        TipLoader loader = new TipLoader(this);
        loader.loadTip(new UICallback<ContextualTip>() {
            @Override
            protected final void onComplete(ContextualTip tip) {
                // The tip arrives asynchronously and may come after the activity is finishing or
                // destroyed. It may also be null when no source had a tip, and in each of these
                // cases nothing is shown.
                if (!isFinishing() && !isDestroyed() && tip != null) {
                    // Each known tip subtype maps to its own fragment; any other subtype leaves
                    // fragment null and the tip is dropped.
                    ContextualTipFragment fragment = null;
                    if (tip instanceof RecommendedApp) {
                        fragment = new RecommendedAppFragment();
                    } else if (tip instanceof UnusedSetting) {
                        fragment = new UnusedSettingFragment();
                    } else if (tip instanceof RebootContextualTip) {
                        fragment = new RebootContextualTipFragment();
                    } else if (tip instanceof Metric) {
                        fragment = new MetricFragment();
                    }

                    if (fragment != null) {
                        fragment.setContextualTip(tip);

                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.contextual_tip_container, fragment);
                        // Allowing state loss lets the commit go through even when the callback
                        // fires after onSaveInstanceState, where a plain commit would throw.
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        });

        return overlayView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(resultCode);
        if(data != null && data.hasExtra("overlay_alert_state")) {
            // Only the presence of the extra matters; its value is ignored and the state becomes
            // "pending_scan".
            alertState = "pending_scan";
        }
    }

    @Override
    protected final AlertView.AlertType createBlurSource() {
        return AlertView.AlertType.ALL_GOOD;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same key that onCreate reads back, so a pending state survives
        // recreation.
        outState.putString("overlay_alert_state", alertState);
        super.onSaveInstanceState(outState);
    }
}
