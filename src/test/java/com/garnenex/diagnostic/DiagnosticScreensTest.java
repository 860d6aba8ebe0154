package com.garnenex.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.JobRuns;
import com.garnenex.api.LocalApi;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.common.util.Waits;
import com.garnenex.diagnostic.data.collectors.BatterySnapshot;
import com.garnenex.diagnostic.module.DiagnosticJob;
import com.garnenex.diagnostic.ui.activity.AlertOverlayActivity;
import com.garnenex.diagnostic.ui.activity.DeviceScanInfoOverlayActivity;
import com.garnenex.diagnostic.ui.activity.RemoteDeviceDiagnosticActivity;
import com.garnenex.dm.command.CommandDelegate;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.troubleshooting.ui.activity.TroubleshootingArticleActivity;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.dao.AlertDao;
import com.garvimex.alerts.groups.AlertGroup;
import com.garvimex.alerts.AlertState;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.uscellular.android.R;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The diagnostic screens and job of a registered device with the device SDK started. */
/** The diagnostic screens and job of a registered device with the device SDK started. */
public class DiagnosticScreensTest extends RegisteredDeviceTest {

    @Test
    public void remoteDiagnosticSendsTheDeviceMetricsToTheServer() throws Exception {
        try (LocalApi api = new LocalApi((path, body) -> "200 {}")) {
            Activity screen = Robolectric.buildActivity(RemoteDeviceDiagnosticActivity.class,
                    new Intent(app, RemoteDeviceDiagnosticActivity.class)).setup().get();
            screen.findViewById(R.id.remote_diagnostics_action_button).performClick();
            Waits.until(() -> text(screen.getWindow().getDecorView()).contains(app.getString(R.string.remote_diagnostics_state_complete)));
            assertEquals(1, api.to("/devices/17/metrics").size());
            assertTrue(api.to("/devices/17/metrics").get(0).startsWith("POST"));
            assertTrue(text(screen.getWindow().getDecorView()).contains(app.getString(R.string.remote_diagnostics_state_complete)));
        }
    }

    @Test
    public void remoteDiagnosticInProgressButtonCancelsTheCheck() throws Exception {
        try (LocalApi api = new LocalApi((path, body) -> "200 {}")) {
            Activity screen = Robolectric.buildActivity(RemoteDeviceDiagnosticActivity.class,
                    new Intent(app, RemoteDeviceDiagnosticActivity.class)).setup().get();
            screen.findViewById(R.id.remote_diagnostics_action_button).performClick();
            View inProgress = screen.findViewById(R.id.remote_diagnostics_action_button_in_progress);
            assertEquals(View.VISIBLE, inProgress.getVisibility());
            inProgress.performClick(); // the visible button of a running check
            assertEquals(View.GONE, inProgress.getVisibility());
            assertTrue(text(screen.getWindow().getDecorView()).contains(app.getString(R.string.remote_diagnostics_state_not_started)));
        }
    }

    @Test
    public void alertOverlayShowsTheActiveAlertAndIgnoresItInTheSdk() throws Exception {
        AlertData alert = new AlertData();
        alert.setCode(AlertCode.BATTERY_HEALTH);
        alert.setTitle("Battery health");
        alert.setMessage("Your battery is worn out");
        alert.setPriority(1);
        alert.setState(AlertState.NOTIFIED);
        alert.setCreatedAt(new Date());
        new AlertDao().createActiveAlert(alert);
        AlertsApi alerts = GarviMexApi.getInstance(app).getAlertsApi();
        Activity overlay = Robolectric.buildActivity(AlertOverlayActivity.class, new Intent(app, AlertOverlayActivity.class)).setup().get();
        assertEquals("[Battery health][Your battery is worn out][How to fix it][Ignore]", text(overlay.findViewById(R.id.pager)));

        overlay.findViewById(R.id.alert_fragment_more_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> alerts.getList().isEmpty());
        assertTrue(alerts.getList().isEmpty());
        assertTrue(overlay.isFinishing());
        assertEquals(3, shadowOf(overlay).getResultCode()); // changed, and it was the only alert
    }

    @Test
    public void lowBatteryAlertOpensItsArticleFromTheServer() throws Exception {
        AlertData alert = new AlertData();
        alert.setCode(AlertCode.BATTERY_LOW);
        alert.setTitle("Battery low");
        alert.setMessage("Charge soon");
        alert.setState(AlertState.NOTIFIED);
        alert.setCreatedAt(new Date());
        new AlertDao().createActiveAlert(alert);
        try (LocalApi api = new LocalApi((path, body) -> path.equals("/help-articles/low-battery/formatted") ? "200 <h1>Low battery</h1>" : "404 {}")) {
            Activity overlay = Robolectric.buildActivity(AlertOverlayActivity.class, new Intent(app, AlertOverlayActivity.class)).setup().get();
            overlay.findViewById(R.id.troubleshooting_article_link_view).performClick();
            Activity article = Robolectric.buildActivity(TroubleshootingArticleActivity.class, shadowOf(overlay).getNextStartedActivity()).setup().get();

            // The browser's part: fetch the page the screen asked for, then report it loaded.
            WebView page = article.findViewById(R.id.troubleshooting_article_webview);
            String url = shadowOf(page).getLastLoadedUrl();
            try (InputStream in = new URL(url).openStream()) {
                assertEquals("<h1>Low battery</h1>", new String(in.readAllBytes(), "UTF-8"));
            }
            shadowOf(page).getWebViewClient().onPageFinished(page, url);
            assertEquals(View.VISIBLE, page.getVisibility());
            assertEquals(1, api.to("/help-articles/low-battery/formatted").size());
        }
    }

    @Test
    public void scanInfoOverlayResetsTheIgnoredAlerts() throws Exception {
        AlertsApi alerts = GarviMexApi.getInstance(app).getAlertsApi();
        AlertGroup group = alerts.getAlertGroups().keySet().stream()
                .filter(each -> Arrays.asList(each.alertCodes).contains(AlertCode.BATTERY_HEALTH)).findFirst().get();
        alerts.enable(group.alertCodes);
        alerts.ignoreAll(AlertCode.BATTERY_HEALTH);
        assertTrue(alerts.getAlertGroups().get(group).isIgnored);
        Activity overlay = Robolectric.buildActivity(DeviceScanInfoOverlayActivity.class, new Intent(app, DeviceScanInfoOverlayActivity.class)
                .putExtra("alert_groups", (Serializable) alerts.getAlertGroups())).setup().get();
        assertTrue(text(overlay.getWindow().getDecorView()).contains("[Battery health][Ignored]"));
        overlay.findViewById(R.id.more_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Waits.until(() -> !alerts.getAlertGroups().get(group).isIgnored);
        assertFalse(alerts.getAlertGroups().get(group).isIgnored);
        assertTrue(text(overlay.getWindow().getDecorView()).contains("[Battery health][Pending scan]"));
        assertEquals(1, shadowOf(overlay).getResultCode()); // the home screen scans again
    }

    @Test
    public void diagnosticJobTurnsOnBatteryMonitoringAndDropsAlertsOfDisabledTools() {
        ReflectionHelpers.setStaticField(DiagnosticJob.class, "receiverRegistered", false);
        CoreDatabase.getInstance(app).getClientFeatureDao().persistFeatures(Arrays.asList(new ClientFeature("diagnostic.support", true),
                new ClientFeature("tools.datamonitor", false), new ClientFeature("alert.dataoverage", true)));
        DiagnosticJob.scheduleJob();
        JobRequest request = JobManager.instance().getAllJobRequestsForTag("DiagnosticFeatureChangeJob").iterator().next();
        JobRuns.run(app, request);
        assertFalse(CoreDatabase.getInstance(app).getClientFeatureDao().isEnabled("alert.dataoverage"));
        assertTrue(monitorsBattery());

        // Support switched off: the battery monitoring stops again.
        CoreDatabase.getInstance(app).getClientFeatureDao().persistFeatures(Arrays.asList(new ClientFeature("diagnostic.support", false)));
        JobRuns.run(app, request);
        assertFalse(monitorsBattery());
    }

    @Test
    public void scanInfoOverlayOpensWithoutAlertGroups() {
        Activity overlay = Robolectric.buildActivity(DeviceScanInfoOverlayActivity.class,
                new Intent(app, DeviceScanInfoOverlayActivity.class)).setup().get();
        assertEquals(View.GONE, overlay.findViewById(R.id.scan_info_overlay_health_items_container).getVisibility());
    }

    @Test
    public void diagnosticJobDropsTheCheckinCommandWhenSupportIsSwitchedOff() {
        new GdprController(app).setDataRestriction(false); // consent given in onboarding (gdpr ships on)
        CoreDatabase.getInstance(app).getClientFeatureDao().persistFeatures(Arrays.asList(new ClientFeature("diagnostic.support", true)));
        DiagnosticJob.scheduleJob();
        JobRequest request = JobManager.instance().getAllJobRequestsForTag("DiagnosticFeatureChangeJob").iterator().next();
        JobRuns.run(app, request);
        JobRuns.run(app, request); // each run is a new job
        assertTrue(CommandDelegate.isRegistered("CheckinCommand"));

        CoreDatabase.getInstance(app).getClientFeatureDao().persistFeatures(Arrays.asList(new ClientFeature("diagnostic.support", false)));
        JobRuns.run(app, request);
        assertFalse(CommandDelegate.isRegistered("CheckinCommand"));
    }

    private static boolean monitorsBattery() {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED))
                .contains(BatterySnapshot.batteryReceiver);
    }
}
