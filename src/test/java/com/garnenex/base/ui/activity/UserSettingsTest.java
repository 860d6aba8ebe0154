package com.garnenex.base.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garvimex.GarviMexApi;
import com.garvimex.GarviMexApiImpl;
import com.garvimex.uscellular.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The user's settings screen: a tap on a toggle is saved. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aTappedToggleIsSavedAndDiagnosticsOffDisablesWifiOnly() {
        CoreMetadata metadata = CoreMetadata.getInstance(app);
        metadata.setDeviceId("17");
        metadata.setApiKey("key-17");
        ReflectionHelpers.setStaticField(GarviMexBootstrap.class, "instance", null);
        ReflectionHelpers.setStaticField(GarviMexApi.class, "instance", null);
        ReflectionHelpers.setStaticField(GarviMexApiImpl.class, "initialized", false);
        GarviMexBootstrap.getInstance().init(app);

        UserPreferenceActivity activity = Robolectric.buildActivity(UserPreferenceActivity.class).setup().get();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.preferences_user_fragment);
        CheckBoxPreference wifiOnly = (CheckBoxPreference) settings.findPreference("metric_upload_wifi_only");
        CheckBoxPreference optIn = (CheckBoxPreference) settings.findPreference("diag_opt_in");
        assertTrue(wifiOnly.isChecked());

        wifiOnly.performClick(settings.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("metric_upload_wifi_only", true));

        optIn.setChecked(true);
        optIn.performClick(settings.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("diag_opt_in", true));
        assertFalse(wifiOnly.isEnabled());
    }
}
