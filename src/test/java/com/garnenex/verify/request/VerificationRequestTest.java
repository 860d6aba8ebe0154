package com.garnenex.verify.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnenex.api.LocalApi;
import com.garnenex.base.app.AppBootstrap;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.ui.activity.UserPreferenceActivity;
import com.garnenex.base.ui.control.StatusEditText;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.common.util.Waits;
import com.garnenex.registration.FreshStores;
import com.garnenex.verify.validate.VerificationValidationActivity;
import com.garvimex.uscellular.android.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Asking the server to text a verification code, on its screen (from the settings' phone number); and asking again from the code screen. */
@RunWith(RobolectricTestRunner.class)
public class VerificationRequestTest {

    @Rule
    public final FreshStores stores = new FreshStores();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void smsVerificationOn() {
        CoreDatabase.getInstance(context).getClientFeatureDao()
                .persistFeatures(Collections.singletonList(new ClientFeature("sms_verification", true)));
    }

    @Test
    public void numberIsSentAndTheCodeScreenOpensWithTheRequestIdOrTheRefusalIsShown() throws Exception {
        try (LocalApi api = new LocalApi((path, body) -> body.contains("000-0000")
                ? "422 {\"message\":\"Not a mobile number\"}" : "201 {\"request_verification_code\":\"req-1\"}")) {
            Activity activity = Robolectric.buildActivity(VerificationRequestActivity.class,
                    new Intent(context, VerificationRequestActivity.class)).setup().get();
            StatusEditText number = activity.findViewById(R.id.verification_request_line_number_input);
            View submit = activity.findViewById(R.id.verification_request_submit_button);

            number.setText("555");
            assertTrue("an incomplete number can't be sent", !submit.isEnabled());
            number.setText("5550000000");
            submit.performClick();
            Waits.until(() -> shows(activity.getWindow().getDecorView(), "Not a mobile number"));
            assertTrue(shows(activity.getWindow().getDecorView(), "Not a mobile number"));
            assertNull(shadowOf(activity).getNextStartedActivity());

            number.setText("5551234567");
            submit.performClick();
            Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

            assertEquals("POST /api/v1/sms_verifications {\"country_iso\":\"US\",\"phone_number\":\"5551234567\"}",
                    api.to("/sms_verifications").get(1));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(VerificationValidationActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("req-1", next.getStringExtra("id"));
            assertEquals("5551234567", next.getStringExtra("line_number"));
        }
    }

    @Test
    public void aShorterNumberReplacesATypedOneWithTheCursorAtItsEnd() {
        Activity activity = Robolectric.buildActivity(VerificationRequestActivity.class,
                new Intent(context, VerificationRequestActivity.class)).setup().get();
        StatusEditText number = activity.findViewById(R.id.verification_request_line_number_input);
        EditText field = number.findViewById(R.id.status_edit_text_input);
        field.setText("5551234567");
        field.setSelection(field.length()); // as after typing

        number.setText("555");
        assertEquals("555", number.getText());
    }

    @Test
    public void resendAsksForANewCodeWhichTheConfirmationThenUses() throws Exception {
        try (LocalApi api = new LocalApi((path, body) -> path.endsWith("/sms_verifications")
                ? "201 {\"request_verification_code\":\"req-2\"}" : "201 {\"request_verification_code\":\"confirmed-2\"}")) {
            Intent intent = new Intent(context, VerificationValidationActivity.class)
                    .putExtra("line_number", "5551234567").putExtra("id", "req-1");
            Activity activity = Robolectric.buildActivity(VerificationValidationActivity.class, intent).setup().get();
            activity.findViewById(R.id.verification_validation_request_button).performClick();
            Waits.until(() -> api.to("/sms_verifications").size() == 1 && activity.findViewById(R.id.verification_validation_request_button).isEnabled());
            assertEquals("[POST /api/v1/sms_verifications {\"country_iso\":\"US\",\"phone_number\":\"5551234567\"}]",
                    api.to("/sms_verifications").toString());

            ((StatusEditText) activity.findViewById(R.id.verification_validation_pin_input)).setText("111111");
            activity.findViewById(R.id.verification_validation_validate_button).performClick();
            Waits.until(activity::isFinishing);
            assertTrue(api.to("/sms_verification_confirmations").get(0).contains("\"request_verification_code\":\"req-2\""));
        }
    }

    @Test
    public void phoneNumberInSettingsIsChangedThroughVerificationAsShipped() throws Exception {
        new AppBootstrap(context).start(); // a fresh install's first start: the features as shipped
        CoreMetadata.getInstance(context).setDeviceId("17");
        CoreMetadata.getInstance(context).setApiKey("key-17");
        GarviMexBootstrap.getInstance().init(context);
        UserPreferenceActivity activity = Robolectric.buildActivity(UserPreferenceActivity.class).setup().get();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.preferences_user_fragment);
        settings.findPreference("pref_key_phone_number").performClick(settings.getPreferenceScreen());
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerificationRequestActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_update_verified_number", false));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
