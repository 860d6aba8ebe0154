/*
 * Shows a screen saying backup is unavailable to this user. It sets the layout and the title, and
 * wires a close button that finishes the activity. It records a viewed analytics event each time
 * the activity resumes.
 */
package com.garnenex.backup.ui;

import android.os.Bundle;
import android.view.View;

import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.diagnostic.ui.control.AlertPrimaryAction;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garvimex.uscellular.android.R;

public class BackupUnsupportedActivity extends BaseActionBarActivity {

    /**
     * Created in onCreate, which the activity lifecycle runs before onResume, so the tracker is
     * ready when onResume uses it.
     */
    private AnalyticsTracker analytics;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.backup_unsupported_activity);

        AlertPrimaryAction closeButton = (AlertPrimaryAction) this.findViewById(io.intercom.android.sdk.fcm.R.id.close_button);
        this.setTitle(R.string.home_item_backup_title);

        analytics = AnalyticsHelper.getAnalyticsTracker(this);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking here rather than in onCreate logs the event again each time the screen returns
        // to the foreground, not only when it is first created.
        analytics.track(new Analytic.Builder()
                .withEvent(Analytic.Event.BACKUP_UNSUPPORTED_VIEWED)
                .build());
    }

    @Override
    protected String getAnalyticsId() {
        // Fixed identifier this screen reports through the overridden base-class hook.
        return "backup:unsupported";
    }
}
