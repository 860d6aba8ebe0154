package com.garnenex.tmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.registration.auto.AutoRegistrationActivity;
import com.garnenex.setting.AppSettings;
import com.garnenex.tmobile.regionselection.data.RegionPreferences;
import com.garnenex.tmobile.regionselection.ui.activity.TMobileRegionSelectionActivity;
import com.garnenex.tmobile.welcome.ui.activity.TechPhdRegistrationActivity;
import com.garvimex.uscellular.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The region selection and the TechPhd welcome registration, each started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class RegionAndWelcomeTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void choosingTheRegionSetsTheTenantAndOpensHome() throws Exception {
        // This build loads no carriers (allow_carrier_selection and allow_region_selection off),
        // so the one choice offered is the United States, tenant 44.
        final Activity activity = Robolectric.buildActivity(TMobileRegionSelectionActivity.class,
                new Intent(app, TMobileRegionSelectionActivity.class)).setup().get();
        final Spinner regions = (Spinner) activity.findViewById(R.id.region_select_spinner);
        TMobileHomeNavigationTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return regions.getAdapter() != null;
            }
        });
        assertEquals(1, regions.getAdapter().getCount());
        assertEquals(app.getString(R.string.united_states_of_america), regions.getSelectedItem().toString());
        assertFalse(RegionPreferences.create(app).isRegionSelected());

        activity.findViewById(R.id.next).performClick();
        TMobileHomeNavigationTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("44", CoreMetadata.getInstance(app).getTenantId());
        assertTrue(RegionPreferences.create(app).isRegionSelected());
        assertEquals(AppSettings.getHomeActivity().getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aValidLineNumberIsKeptAndAutoRegistrationOpens() {
        Activity activity = Robolectric.buildActivity(TechPhdRegistrationActivity.class,
                new Intent(app, TechPhdRegistrationActivity.class)).setup().get();
        EditText number = (EditText) activity.findViewById(R.id.welcome_register_phone_number_edit_text);
        Button submit = (Button) activity.findViewById(R.id.welcome_register_submit_button);
        assertFalse(submit.isEnabled());

        number.setText("555 0100");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertNotNull(number.getError());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        number.setText("(555) 010-0000");
        submit.performClick();
        String kept = CoreMetadata.getInstance(app).getLineNumberOverride();
        assertEquals(number.getText().toString(), kept);
        assertEquals("5550100000", kept.replaceAll("\\D", ""));
        assertEquals(AutoRegistrationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
