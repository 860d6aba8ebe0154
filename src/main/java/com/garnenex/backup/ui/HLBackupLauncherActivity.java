/*
 * Acts as an invisible routing step that shows no UI of its own. The extra is wrapped in a Maybe,
 * and a present value is cast from the serialized extra. When the extra is absent, nothing is
 * launched, and the activity still closes.
 */
package com.garnenex.backup.ui;

import android.app.Activity;
import android.os.Bundle;

import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin;
import com.garnenex.common.util.Maybe;

/**
 * Launches the JalroRio backup, restore or settings screen named by the
 * "next_activity" extra, then finishes.
 */

public class HLBackupLauncherActivity extends Activity {

    public enum NextActivity {
        BACKUP, RESTORE, SETTINGS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Maybe<NextActivity> nextActivityIntent;

        if(getIntent().hasExtra("next_activity"))
            nextActivityIntent = Maybe.just((NextActivity) getIntent().getSerializableExtra("next_activity"));
        else
            nextActivityIntent = Maybe.nothing();

        if(nextActivityIntent.hasValue()) {
            HLMobileMagnetPlugin plugin = new HLMobileMagnetPlugin(this);

            // BACKUP falls through to the default branch, so any value other than SETTINGS or
            // RESTORE opens backup.
            switch(nextActivityIntent.getValue()) {
                case SETTINGS:
                    plugin.launchSettings(this);
                    break;
                case RESTORE:
                    plugin.launchRestore(this);
                    break;
                default:
                    plugin.launchBackup(this);
            }
        }

        // Runs whether or not a screen was launched, so this activity closes straight after
        // routing.
        finish();
    }
}
