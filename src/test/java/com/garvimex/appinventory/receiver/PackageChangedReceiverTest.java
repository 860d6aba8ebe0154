package com.garvimex.appinventory.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A package broadcast becomes an application change job carrying the package, action and flag. */
@RunWith(RobolectricTestRunner.class)
public class PackageChangedReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void createJobManager() {
        JobManager.create(context);
    }

    @After
    public void cancelJobs() {
        JobManager.instance().cancelAll();
    }

    @Test
    public void removalIsScheduledWithItsExtras() {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app"));
        intent.putExtra(Intent.EXTRA_REPLACING, true);

        new PackageChangedReceiver().onReceive(context, intent);

        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag("application_changed_tag");
        assertEquals(1, requests.size());
        PersistableBundleCompat extras = requests.iterator().next().getExtras();
        assertEquals("package:com.example.app", extras.getString("package_name_key", null));
        assertEquals(Intent.ACTION_PACKAGE_REMOVED, extras.getString("action_key", null));
        assertTrue(extras.getBoolean("replacing", false));
    }

    @Test
    public void otherActionsScheduleNothing() {
        new PackageChangedReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertFalse(JobManager.instance().getAllJobRequestsForTag("application_changed_tag").iterator().hasNext());
    }
}
