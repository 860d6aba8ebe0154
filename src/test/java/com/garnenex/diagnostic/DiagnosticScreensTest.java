package com.garnenex.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRuns;
import com.garnenex.api.LocalApi;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.bootstrap.FeatureGate2;
import com.garnenex.common.util.Waits;
import com.garnenex.diagnostic.alerts.AlertCache;
import com.garnenex.diagnostic.module.DiagnosticJob;
import com.garnenex.diagnostic.ui.activity.AlertOverlayActivity;
import com.garnenex.diagnostic.ui.activity.DeviceScanInfoOverlayActivity;
import com.garnenex.diagnostic.ui.activity.RemoteDeviceDiagnosticActivity;
import com.garvimex.GarviMexApi;
import com.garvimex.GarviMexApiImpl;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.dao.AlertDao;
import com.garvimex.alerts.groups.AlertGroup;
import com.garvimex.alerts.AlertState;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.uscellular.android.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The diagnostic screens and job of a registered device with the device SDK started. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticScreensTest {

    private static final Class<?>[] SINGLETONS = {CoreDatabase.class, CoreMetadata.class, FeatureGate2.class, GarviMexApi.class, AlertCache.class};
    private final Context app = RuntimeEnvironment.getApplication();
    private final Object[] saved = new Object[SINGLETONS.length + 1];

    @Before
    public void registeredDevice() {
        for (int i = 0; i < SINGLETONS.length; i++) {
            saved[i] = ReflectionHelpers.getStaticField(SINGLETONS[i], "instance");
            ReflectionHelpers.setStaticField(SINGLETONS[i], "instance", null);
        }
        saved[SINGLETONS.length] = ReflectionHelpers.getStaticField(GarviMexApiImpl.class, "initialized");
        ReflectionHelpers.setStaticField(GarviMexApiImpl.class, "initialized", false);
        CoreMetadata metadata = CoreMetadata.getInstance(app);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        metadata.setTenantId(4);
        metadata.setUserId("4");
        FeatureGate2.getInstance().init(app);
    }

    @After
    public void restore() {
        for (int i = 0; i < SINGLETONS.length; i++) {
            ReflectionHelpers.setStaticField(SINGLETONS[i], "instance", saved[i]);
        }
        ReflectionHelpers.setStaticField(GarviMexApiImpl.class, "initialized", saved[SINGLETONS.length]);
    }

    private static String text(View view) {
        StringBuilder shown = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                shown.append('[').append(((TextView) view).getText()).append(']');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                shown.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown.toString();
    }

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
        assertEquals("[Battery health][Your battery is worn out][][Ignore]", text(overlay.findViewById(R.id.pager)));

        overlay.findViewById(R.id.alert_fragment_more_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> alerts.getList().isEmpty());
        assertTrue(alerts.getList().isEmpty());
        assertTrue(overlay.isFinishing());
        assertEquals(3, shadowOf(overlay).getResultCode()); // changed, and it was the only alert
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
        JobRuns.run(app, JobManager.instance().getAllJobRequestsForTag("DiagnosticFeatureChangeJob").iterator().next());
        assertFalse(CoreDatabase.getInstance(app).getClientFeatureDao().isEnabled("alert.dataoverage"));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
    }
}
