package com.garnenex.forcedupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.base.data.model.CoreMetadata;
import com.garvimex.uscellular.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The forced-update blocker, started by its intent: while the server's critical fix is pending it
 * stays up (back does not close it) and its button opens the store once; with none it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateBlockerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private ForcedUpdateBlockingActivity start() {
        return Robolectric.buildActivity(ForcedUpdateBlockingActivity.class,
                new Intent(app, ForcedUpdateBlockingActivity.class)).setup().get();
    }

    @Test
    public void pendingCriticalFixBlocksUntilTheStoreIsOpened() {
        CoreMetadata.getInstance(app).setCriticalFix(true);
        ForcedUpdateBlockingActivity activity = start();

        Button update = (Button) activity.findViewById(R.id.forced_update_blocker_button);
        String message = ((TextView) activity.findViewById(R.id.forced_update_blocker_message)).getText().toString();
        assertTrue(update.isEnabled());
        assertFalse(message.contains("{app_name}"));
        assertTrue(message.contains(activity.getString(com.jalrorio.haslibjni.R.string.app_name)));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        update.performClick();
        assertFalse(update.isEnabled());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
    }

    @Test
    public void withoutACriticalFixTheBlockerCloses() {
        CoreMetadata.getInstance(app).setCriticalFix(false);
        assertTrue(start().isFinishing());
    }
}
