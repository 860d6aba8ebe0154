package com.garnenex.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.dm.alert.command.StartAudioAlertCommand;
import com.garnenex.dm.alert.command.StopAudioAlertCommand;
import com.garnenex.dm.alert.service.AudioAlertService;
import com.garnenex.dm.ui.activity.AudioAlertActivity;
import com.garnenex.base.data.model.DeviceUpdateCommand;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.helper.Logger;
import com.garnenex.base.util.ExtrasParser;
import com.garnenex.dm.async.settingscommands.MultiSettingCommand;
import com.garnenex.dm.async.settingscommands.SingleSettingCommand;
import com.garnenex.dm.command.AbstractCommand;
import com.garnenex.dm.command.CommandDelegate;
import com.garnenex.dm.command.CommandResponseHandler;
import com.garnenex.dm.command.InvalidCommandException;
import com.garnenex.dm.admin.BaseDeviceAdminReceiver;
import com.garnenex.dm.lock.command.LockCommand;
import com.garnenex.dm.lock.command.ShowLockScreenCommand;
import com.garnenex.dm.ui.activity.NativeLockScreenOverlayActivity;
import com.garvimex.uscellular.android.R;
import com.garnenex.dm.data.model.StatusUpdate;
import com.garnenex.dm.status.DmPreferences;
import com.garnenex.dm.tracking.model.TrackingState;
import com.garnenex.dm.ui.activity.SettingsChangeConfirmationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Remote commands of device management: the command table, setting changes, tracking decisions. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementCommandsTest {

    private Application context;
    private Object database;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // One process per start: the database singleton holds this test's application, then the one before.
        database = ReflectionHelpers.getStaticField(CoreDatabase.class, "instance");
        ReflectionHelpers.setStaticField(CoreDatabase.class, "instance", null);
    }

    static final List<String> ran = new ArrayList<>();

    public static final class RecordingCommand extends AbstractCommand {
        @Override
        public void execute(Context context) {
            ran.add("record:" + getExtra("label"));
        }
    }

    public static final class RefusingCommand extends AbstractCommand {
        @Override
        public void execute(Context context) throws InvalidCommandException {
            ran.add("refuse");
            throw new InvalidCommandException("refused");
        }
    }

    @After
    public void clear() {
        ran.clear();
        CommandDelegate.unregisterCommand("RecordCommand");
        CommandDelegate.unregisterCommand("RefuseCommand");
        CommandDelegate.unregisterCommand("AlertCommand");
        CommandDelegate.unregisterCommand("SilenceCommand");
        CommandDelegate.unregisterCommand("LockCommand");
        CommandDelegate.unregisterCommand("UnlockCommand");
        ReflectionHelpers.setStaticField(CoreDatabase.class, "instance", database);
    }

    private static DeviceUpdateCommand command(String type, String... extras) {
        DeviceUpdateCommand command = new DeviceUpdateCommand();
        command.type = type;
        command.extras = new java.util.HashMap<>();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            command.extras.put(extras[i], extras[i + 1]);
        }
        return command;
    }

    private static DeviceUpdateResponse response(DeviceUpdateCommand... commands) {
        DeviceUpdateResponse response = new DeviceUpdateResponse();
        response.commands = Arrays.asList(commands);
        return response;
    }

    @Test
    public void deviceUpdateResponseRunsTheRegisteredCommandsInOrder() {
        CommandDelegate.registerCommand("RecordCommand", RecordingCommand.class);
        CommandDelegate.registerCommand("RefuseCommand", RefusingCommand.class);
        DeviceUpdateResponse response = response(command("RecordCommand", "label", "first"),
                command("UnknownCommand"), command("RefuseCommand"), command("RecordCommand", "label", "second"));

        new CommandResponseHandler().applyResponse(context, response);

        // An unknown type and a refusing command are logged; the commands after them still run.
        assertEquals(Arrays.asList("record:first", "refuse", "record:second"), ran);

        CommandDelegate.unregisterCommand("RecordCommand");
        new CommandResponseHandler().applyResponse(context, response);
        assertEquals(Arrays.asList("record:first", "refuse", "record:second", "refuse"), ran);
    }

    @Test
    public void alertCommandSoundsTheAlarmAtFullVolumeUntilSilenced() throws Exception {
        // Registered as DeviceManagementFeatureJob registers them when the feature is on.
        CommandDelegate.registerCommand("AlertCommand", StartAudioAlertCommand.class);
        CommandDelegate.registerCommand("SilenceCommand", StopAudioAlertCommand.class);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        DmPreferences preferences = new DmPreferences(new KeyValueDao(context));

        new CommandResponseHandler().applyResponse(context, response(command("AlertCommand")));
        assertEquals(AudioAlertActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        Intent start = shadowOf(context).getNextStartedService();
        assertEquals(AudioAlertService.class.getName(), start.getComponent().getClassName());

        ServiceController<AudioAlertService> service = Robolectric.buildService(AudioAlertService.class, start).create().startCommand(0, 1);
        assertTrue(preferences.isAlertingEnabled());
        assertEquals("Lost device alarm",
                shadowOf(service.get()).getLastForegroundNotification().extras.getString("android.title"));
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        for (int i = 0; i < 100 && audio.getStreamVolume(AudioManager.STREAM_MUSIC) < max; i++) {
            Thread.sleep(20);
        }
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        new CommandResponseHandler().applyResponse(context, response(command("SilenceCommand")));
        assertFalse(preferences.isAlertingEnabled());
        assertEquals(AudioAlertService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void lockCommandLocksTheScreenWithTheMessageOnlyOnceTheAppIsDeviceAdmin() {
        // Registered as DeviceManagementFeatureJob registers them when dm.lock is on.
        CommandDelegate.registerCommand("LockCommand", LockCommand.class);
        CommandDelegate.registerCommand("UnlockCommand", ShowLockScreenCommand.class);
        DmPreferences preferences = new DmPreferences(new KeyValueDao(context));
        DeviceUpdateResponse lock = response(command("LockCommand", "lock_message", "Call 555 0100"));

        new CommandResponseHandler().applyResponse(context, lock);
        assertFalse(preferences.isLocked());
        assertEquals(null, shadowOf(context).getNextStartedActivity());

        shadowOf((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(context, BaseDeviceAdminReceiver.class));
        new CommandResponseHandler().applyResponse(context, lock);
        assertTrue(preferences.isLocked());
        assertTrue(((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        Activity overlay = Robolectric.buildActivity(NativeLockScreenOverlayActivity.class,
                shadowOf(context).getNextStartedActivity()).setup().get();
        assertEquals("Call 555 0100", ((TextView) overlay.findViewById(R.id.native_lock_message_holder)).getText().toString());

        new CommandResponseHandler().applyResponse(context, response(command("UnlockCommand")));
        assertFalse(preferences.isLocked());
    }

    @Test
    public void changeSettingRunsOnlyOnceTheUserAllowsIt() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Bundle push = new Bundle();
        push.putString("type", "ChangeSettingCommand");
        push.putString("extras", "{\"key\":\"android.provider.Settings.System.VOLUME_MUSIC\",\"raw_value\":\"50%\"}");
        push.putString("csr_name", "Sam");

        SingleSettingCommand.create(context, push, new Logger("test"), new ExtrasParser(push, context)).execute();

        Intent confirmation = shadowOf(context).getNextStartedActivity();
        assertEquals(SettingsChangeConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        String message = confirmation.getStringExtra("html_message");
        assertTrue(message, message.contains("<b>Sam</b>") && message.contains("Media volume (50%)"));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        LocalBroadcastManager.getInstance(context).sendBroadcastSync(
                new Intent("ChangeSettingsConfirmed").putExtra("ChangeSettingsResult", true));
        // 50% of the max+1 steps, rounded.
        assertEquals(Math.round(50 * (max + 1) / 100.0f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void batchChangeSettingAppliesEachEntrysOwnValue() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        Bundle push = new Bundle();
        push.putString("type", "BatchChangeSettingCommand");
        push.putString("extras", "{\"commands\":[{\"key\":\"android.provider.Settings.System.VOLUME_MUSIC\",\"raw_value\":\"50%\"},"
                + "{\"key\":\"android.provider.Settings.System.VOLUME_ALARM\",\"raw_value\":\"3\"}]}");
        push.putString("csr_name", "Sam");

        MultiSettingCommand.create(context, push, new Logger("test"), new ExtrasParser(push, context)).execute();
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(
                new Intent("ChangeSettingsConfirmed").putExtra("ChangeSettingsResult", true));

        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(Math.round(50 * (max + 1) / 100.0f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    private static StatusUpdate sample(double latitude, double longitude, float accuracy) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return new StatusUpdate(location, 80, false, System.currentTimeMillis());
    }

    @Test
    public void trackingSendsANewLocationAMoveOrABetterFix() {
        DmPreferences preferences = new DmPreferences(new KeyValueDao(context));
        TrackingState state = new TrackingState(preferences);
        assertFalse(state.isFresh());
        preferences.setTrackingRequestedAt(System.currentTimeMillis());
        preferences.setTracking(true);
        assertTrue(state.isFresh());
        // A request older than the tracking period has run out.
        preferences.setTrackingRequestedAt(System.currentTimeMillis() - 16 * 60 * 1000L);
        assertFalse(state.isFresh());

        state.updateStatus(new StatusUpdate(null, 80, false, System.currentTimeMillis()));
        assertFalse(state.hasLocation());
        assertTrue(state.isStatusStale());

        StatusUpdate first = sample(40.7128, -74.0060, 30f);
        state.updateStatus(first);
        assertTrue(state.needsLocationRefresh());
        state.updateStatusAt(first, System.currentTimeMillis());
        assertFalse(state.needsLocationRefresh());
        assertFalse(state.isStatusStale());

        // About 11 m away: within the fixes' accuracy, but more precise.
        state.updateStatus(sample(40.7129, -74.0060, 10f));
        assertFalse(state.isMoving());
        assertTrue(state.isMoreAccurate());

        // About 1.1 km away.
        state.updateStatus(sample(40.7228, -74.0060, 30f));
        assertTrue(state.isMoving());
        assertFalse(state.isMoreAccurate());
    }
}
