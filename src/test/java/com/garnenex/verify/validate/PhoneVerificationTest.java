package com.garnenex.verify.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenex.api.LocalApi;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.ui.control.StatusEditText;
import com.garnenex.common.util.Waits;
import com.garvimex.uscellular.android.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Confirming a phone number with the texted code, on its screen, against the API server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Activity start(boolean featureOn) {
        CoreDatabase.getInstance(context).getClientFeatureDao()
                .persistFeatures(Collections.singletonList(new ClientFeature("sms_verification", featureOn)));
        Intent intent = new Intent(context, VerificationValidationActivity.class)
                .putExtra("line_number", "5551234567").putExtra("id", "request-1");
        return Robolectric.buildActivity(VerificationValidationActivity.class, intent).setup().get();
    }

    @Test
    public void rightCodeConfirmsTheNumberAndHandsBackTheConfirmation() throws Exception {
        try (LocalApi api = new LocalApi((path, body) -> body.contains("\"111111\"")
                ? "201 {\"request_verification_code\":\"confirmed-1\"}" : "422 {\"message\":\"Wrong code\"}")) {
            Activity activity = start(true);
            StatusEditText pin = activity.findViewById(R.id.verification_validation_pin_input);
            pin.setText("12345");
            activity.findViewById(R.id.verification_validation_validate_button).performClick(); // five digits: nothing sent
            pin.setText("222222");
            activity.findViewById(R.id.verification_validation_validate_button).performClick();
            TextView reason = pin.findViewById(R.id.status_edit_text_error);
            Waits.until(() -> api.to("/sms_verification_confirmations").size() == 1 && reason.getText().toString().contains("Wrong code"));
            ImageView mark = pin.findViewById(R.id.status_edit_text_status_background);
            assertTrue(reason.isShown() && mark.getDrawable() != null && !activity.isFinishing());

            pin.setText("111111");
            activity.findViewById(R.id.verification_validation_validate_button).performClick();
            Waits.until(activity::isFinishing);

            assertEquals("POST /api/v1/sms_verification_confirmations "
                    + "{\"request_verification_code\":\"request-1\",\"verification_code\":\"111111\"}", api.to("/sms_verification_confirmations").get(1));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("5551234567", shadowOf(activity).getResultIntent().getStringExtra("line_number"));
            assertEquals("confirmed-1", shadowOf(activity).getResultIntent().getStringExtra("id"));
        }
    }

    @Test
    public void screenClosesWhenSmsVerificationIsOff() throws Exception {
        Activity activity = start(false);
        Waits.until(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
