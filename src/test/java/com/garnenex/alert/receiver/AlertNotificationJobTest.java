package com.garnenex.alert.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.JobRuns;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.gdpr.helper.GdprController;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertState;
import com.garvimex.alerts.data.dao.AlertDao;
import com.garvimex.alerts.data.model.AlertData;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A change in the device's alerts reaches the user: the receiver schedules the job, the job posts the notification. */
@RunWith(RobolectricTestRunner.class)
public class AlertNotificationJobTest {

    @After
    public void unregister() { // the metadata outlives the test's application
        CoreMetadata.getInstance(RuntimeEnvironment.getApplication()).setDeviceId("");
        CoreMetadata.getInstance(RuntimeEnvironment.getApplication()).setApiKey("");
    }

    @Test
    public void changedAlertsArePostedAsANotification() {
        Context context = RuntimeEnvironment.getApplication();
        CoreMetadata.getInstance(context).setDeviceId("1001"); // registered, as registration leaves it
        CoreMetadata.getInstance(context).setApiKey("key-1");
        new GdprController(context).setDataRestriction(false); // consent given in onboarding (gdpr ships on)
        GarviMexBootstrap.getInstance().init(context); // then the device SDK starts
        AlertData alert = new AlertData();
        alert.setCode(AlertCode.BATTERY_HEALTH);
        alert.setTitle("Battery health");
        alert.setMessage("Your battery is worn out");
        alert.setPriority(1);
        alert.setState(AlertState.NOTIFIED);
        alert.setCreatedAt(new Date());
        new AlertDao().createActiveAlert(alert);

        context.sendBroadcast(new Intent("com.garnenex.ALERT_CHANGED_EVENT").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        JobRequest request = JobManager.instance().getAllJobRequestsForTag("AlertChangedJob").iterator().next();
        assertEquals(Job.Result.SUCCESS, JobRuns.run(context, request));

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Battery health", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
