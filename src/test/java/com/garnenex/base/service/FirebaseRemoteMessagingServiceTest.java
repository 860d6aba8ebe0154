package com.garnenex.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.dm.ui.activity.SettingsChangeConfirmationActivity;
import com.garnenex.registration.FreshStores;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A command push, as Firebase hands it to the app's messaging service, schedules its work; an unregistered device drops it. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseRemoteMessagingServiceTest {
    @Rule
    public final FreshStores stores = new FreshStores();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void cancelJobs() {
        JobManager.instance().cancelAll();
    }

    @Test
    public void checkinPushSchedulesTheDailyCheckinOnlyWhenRegistered() {
        JobManager.instance().cancelAll();
        push();
        assertTrue(JobManager.instance().getAllJobRequestsForTag("DailyUpdateJob").isEmpty());

        CoreMetadata metadata = CoreMetadata.getInstance(app);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        push();
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("DailyUpdateJob").size());
    }

    @Test
    public void callVolumePushSetsTheVoiceCallVolumeOnceAllowed() {
        CoreMetadata metadata = CoreMetadata.getInstance(app);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        push("ChangeSettingCommand", "{\"key\":\"android.provider.Settings.System.VOLUME_VOICE\",\"raw_value\":\"60%\"}");

        Robolectric.buildActivity(SettingsChangeConfirmationActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(shown, shown.contains("Call volume (60%)"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        int max = audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        assertEquals(Math.round(60 * (max + 1) / 100.0f), audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private void push() {
        push("CheckinCommand", "{}");
    }

    private void push(String type, String extras) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("from", "1234").putExtra("type", type).putExtra("extras", extras);
        Robolectric.buildService(FirebaseRemoteMessagingService.class, message).create().startCommand(0, 1);
    }
}
