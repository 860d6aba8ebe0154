package com.garnenex.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRuns;
import com.garnenex.api.LocalApi;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.DeviceUpdateCommand;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.base.ui.activity.SingleFragmentActivity;
import com.garnenex.common.util.Waits;
import com.garnenex.dm.admin.BaseDeviceAdminReceiver;
import com.garnenex.dm.command.CommandDelegate;
import com.garnenex.dm.command.CommandResponseHandler;
import com.garnenex.dm.locate.service.RemoteConnectionService;
import com.garnenex.dm.module.DeviceManagementFeatureJob;
import com.garnenex.dm.status.DmPreferences;
import com.garnenex.dm.ui.fragment.MapLostDeviceProtectionFragment;
import com.garnenex.registration.FreshStores;
import com.garvimex.uscellular.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The lost-device commands as the server sends them, once the feature job (run through the app's
 * job creator) has registered them from the dm.* flags: wipe, and locate reporting to the API server.
 */
@RunWith(RobolectricTestRunner.class)
public class LostDeviceJobsTest {

    private static final String[] TYPES = {"TrackCommand", "StopTrackCommand", "LockCommand", "UnlockCommand",
            "AlertCommand", "SilenceCommand", "WipeCommand", "ChangeSettingCommand"};

    private final Application context = RuntimeEnvironment.getApplication();

    @Rule
    public final FreshStores stores = new FreshStores();

    @Before
    public void registeredDevice() {
        CoreMetadata metadata = CoreMetadata.getInstance(context);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        metadata.setTenantId(4);
        metadata.setUserId("4");
    }

    @After
    public void restore() {
        for (String type : TYPES) {
            CommandDelegate.unregisterCommand(type);
        }
    }

    private void featureJob(String... flags) {
        for (int i = 0; i + 1 < flags.length; i += 2) {
            CoreDatabase.getInstance(context).getClientFeatureDao().persistFeatures(
                    java.util.Collections.singletonList(new ClientFeature(flags[i], Boolean.parseBoolean(flags[i + 1]))));
        }
        DeviceManagementFeatureJob.schedule();
        assertEquals(Job.Result.SUCCESS, JobRuns.run(context, JobManager.instance()
                .getAllJobRequestsForTag("DeviceManagementFeatureChangeJob").iterator().next()));
    }

    private void serverSends(String type, String... extras) {
        DeviceUpdateCommand command = new DeviceUpdateCommand();
        command.type = type;
        command.extras = new HashMap<>();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            command.extras.put(extras[i], extras[i + 1]);
        }
        DeviceUpdateResponse response = new DeviceUpdateResponse();
        response.commands = Arrays.asList(command);
        new CommandResponseHandler().applyResponse(context, response);
    }

    @Test
    public void wipeCommandFactoryResetsOnlyAsDeviceAdminAndWhenAsked() {
        featureJob("dm.wipe", "true");
        DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

        serverSends("WipeCommand", "factory_reset", "true", "sd_card", "true");
        assertEquals(0, shadowOf(policy).getWipeCalledTimes()); // not device admin: refused

        shadowOf(policy).setActiveAdmin(new ComponentName(context, BaseDeviceAdminReceiver.class));
        serverSends("WipeCommand", "factory_reset", "no", "sd_card", "true");
        assertEquals(0, shadowOf(policy).getWipeCalledTimes());
        serverSends("WipeCommand", "factory_reset", "TRUE");
        assertEquals(1, shadowOf(policy).getWipeCalledTimes());
    }

    @Test
    public void featureJobTakesTheCommandsAwayWhenTheirFlagsGoOff() {
        featureJob("dm.wipe", "true", "dm.locate", "true");
        assertTrue(CommandDelegate.isRegistered("WipeCommand") && CommandDelegate.isRegistered("TrackCommand"));
        featureJob("dm.wipe", "false", "dm.locate", "false");
        DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(new ComponentName(context, BaseDeviceAdminReceiver.class));
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        serverSends("WipeCommand", "factory_reset", "true");
        serverSends("TrackCommand");
        assertEquals(0, shadowOf(policy).getWipeCalledTimes());
        assertEquals(null, shadowOf(context).getNextStartedService());
        // Setting changes stay whatever the flags say.
        assertTrue(CommandDelegate.isRegistered("ChangeSettingCommand"));
    }

    @Test
    public void locateCommandSendsTheDeviceLocationToTheServer() throws Exception {
        featureJob("dm.locate", "true");
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        serverSends("TrackCommand");
        assertEquals(null, shadowOf(context).getNextStartedService()); // nothing to locate with

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.006);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        try (LocalApi api = new LocalApi((path, body) -> "201 {}")) {
            serverSends("TrackCommand");
            Intent start = shadowOf(context).getNextStartedService();
            assertEquals(RemoteConnectionService.class.getName(), start.getComponent().getClassName());
            assertTrue(new DmPreferences(CoreDatabase.getInstance(context).getConfigDao()).isTracking());

            ServiceController<RemoteConnectionService> service =
                    Robolectric.buildService(RemoteConnectionService.class, start).create().startCommand(0, 1);
            Waits.until(() -> !api.to("/devices/17/status_updates").isEmpty());
            service.destroy();

            String sent = api.to("/devices/17/status_updates").get(0);
            assertTrue(sent, sent.startsWith("POST ") && sent.contains("\"status_update\":{")
                    && sent.contains("\"latitude\":40.7128") && sent.contains("\"longitude\":-74.006"));
            assertFalse(new DmPreferences(CoreDatabase.getInstance(context).getConfigDao()).isTracking());
        }
    }

    @Test
    public void lostDeviceScreenShowsTheMapWherePlayServicesAreInstalled() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CoreMetadata.getInstance(context).setEmail("user@example.com");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigatorFactory.create(home).openLostDevice();
        Intent screen = shadowOf(home).getNextStartedActivity();
        assertEquals(MapLostDeviceProtectionFragment.class.getName(), screen.getStringExtra("showFragment"));
        Activity activity = Robolectric.buildActivity(SingleFragmentActivity.class, screen).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.locate_map).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.locate_map_replacement).getVisibility());
    }
}
