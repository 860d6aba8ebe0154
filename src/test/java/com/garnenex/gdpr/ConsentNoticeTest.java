package com.garnenex.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnenex.api.LocalApi;
import com.garnenex.base.app.AppBootstrap;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.ui.activity.TabbedHomeActivity;
import com.garnenex.common.util.Waits;
import com.garnenex.gdpr.consent.ConsentRecord;
import com.garnenex.gdpr.consent.ConsentScreenState;
import com.garnenex.gdpr.handler.ConsentHandler;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garnenex.registration.FreshStores;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** New terms from the server: kept as pending, shown on the notice, accepted by the user and sent back; never asked again. */
@RunWith(RobolectricTestRunner.class)
public class ConsentNoticeTest {
    @Rule
    public final FreshStores stores = new FreshStores();

    @After
    public void unregister() { // the metadata outlives the test's application
        CoreMetadata.getInstance(RuntimeEnvironment.getApplication()).setDeviceId("");
        CoreMetadata.getInstance(RuntimeEnvironment.getApplication()).setApiKey("");
    }

    @Test
    public void acceptedTermsAreSentAndNoLongerPending() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CoreMetadata.getInstance(context).setDeviceId("1001"); // a registered device: the server's commands reach it
        CoreMetadata.getInstance(context).setApiKey("key-1");
        ConsentRecord[] records = new ObjectMapper().readValue("[{\"consent_type\":\"TOU\",\"consent_iteration_guid\":\"tou-7\","
                + "\"materialistic_changes\":false}]", ConsentRecord[].class);
        new ConsentHandler(context).applyConsents(new ArrayList<>(Arrays.asList(records)));
        GdprPreferences preferences = GdprPreferences.create(context);
        assertEquals("tou-7", preferences.getString(ConsentScreenState.NON_MATERIALISTIC_TOS_COMMAND.toString()));

        try (LocalApi api = new LocalApi((path, body) -> "200 {}")) {
            Activity notice = Robolectric.buildActivity(TermsAndPrivacyNoticeActivity.class).setup().get();
            assertEquals(context.getString(R.string.disclaimers_update_title_terms),
                    ((TextView) notice.findViewById(R.id.title_update)).getText().toString());
            notice.findViewById(R.id.continueBtn).performClick();
            Waits.until(() -> preferences.isBlacklisted("tou-7"));

            assertEquals(1, api.to("/data_subjects").size());
            assertTrue(api.to("/data_subjects").get(0), api.to("/data_subjects").get(0).matches("POST \\S* .*\"tou-7\".*"));
            assertEquals(null, preferences.getString(ConsentScreenState.NON_MATERIALISTIC_TOS_COMMAND.toString()));
        }
    }

    /** Material new terms from the check-in: the launcher shows the notice (gdpr as shipped); ticked and accepted, home opens. */
    @Test
    public void materialTermsAreAcceptedFromTheLauncherAndHomeOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new AppBootstrap(context).start(); // a fresh install's first start: the features as shipped
        CoreMetadata.getInstance(context).setDeviceId("1001");
        CoreMetadata.getInstance(context).setApiKey("key-1");
        ConsentRecord[] records = new ObjectMapper().readValue("[{\"consent_type\":\"TOU\",\"consent_iteration_guid\":\"tou-8\","
                + "\"materialistic_changes\":true}]", ConsentRecord[].class);
        new ConsentHandler(context).applyConsents(new ArrayList<>(Arrays.asList(records)));

        try (LocalApi api = new LocalApi((path, body) -> "200 {}")) {
            Activity home = Robolectric.buildActivity(TabbedHomeActivity.class).create().get();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(TermsAndPrivacyNoticeActivity.class.getName(), next.getComponent().getClassName());
            Activity notice = Robolectric.buildActivity(TermsAndPrivacyNoticeActivity.class, next).setup().get();
            notice.findViewById(R.id.disclaimer_checkbox_text_url).performClick();
            notice.findViewById(R.id.continueBtn).performClick();
            Waits.until(notice::isFinishing);

            assertTrue(api.to("/data_subjects").get(0).contains("\"tou-8\""));
            assertEquals(TabbedHomeActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
