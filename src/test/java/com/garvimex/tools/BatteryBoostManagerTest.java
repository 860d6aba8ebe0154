package com.garvimex.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The silent-mode boost puts the ringer on vibrate and gives the saved volumes back on unboost. */
@RunWith(RobolectricTestRunner.class)
public class BatteryBoostManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    @Test
    public void silentModeBoostVibratesAndUnboostRestoresTheVolumes() {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        BatteryBoostManager manager = new BatteryBoostManager(context);
        assertEquals(BatteryBoost.Status.UNBOOSTED, manager.getSilentMode().getStatus());

        manager.getSilentMode().boost();

        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audioManager.getRingerMode());
        assertEquals(BatteryBoost.Status.BOOSTED, manager.getSilentMode().getStatus());

        audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        manager.getSilentMode().unboost();

        assertEquals(AudioManager.RINGER_MODE_NORMAL, audioManager.getRingerMode());
        assertEquals(5, audioManager.getStreamVolume(AudioManager.STREAM_RING));
    }
}
