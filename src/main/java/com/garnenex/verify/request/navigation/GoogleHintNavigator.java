/*
 * Drives an Activity through the phone verification flow. It shows the credentials API
 * phone-number hint picker, opens VerificationValidationActivity, and ends the activity with
 * either a cancelled result or an OK result carrying line_number and id extras. The
 * GoogleApiClient built in the constructor is connected only inside requestHint, which disconnects
 * it again before returning. Results come back to the activity's result callback under request
 * codes 19 and 91.
 */
package com.garnenex.verify.request.navigation;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.verify.validate.VerificationValidationActivity;
import com.garvimex.uscellular.android.R;

import java.util.concurrent.TimeUnit;

public class GoogleHintNavigator implements HintNavigator {
    private static final LogHelper logger = new LogHelper(GoogleHintNavigator.class);
    private Activity activity;
    private GoogleApiClient apiClient;

    public GoogleHintNavigator(Activity activity) {
        this.activity = activity;
        // Client for the credentials API that provides the phone number hint picker
        apiClient = new GoogleApiClient.Builder(activity)
                .addApi(com.google.android.gms.auth.api.Auth.CREDENTIALS_API)
                .build();
    }

    @Override
    public final void cancel() {
        // The isFinishing guard means a second cancel or finish call on an activity that is
        // already closing does nothing.
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    @Override
    public final void finishWithResult(String lineNumber, String id) {
        if (activity != null && !activity.isFinishing()) {
            // The caller of this activity receives the number and id through the "line_number" and
            // "id" extras.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("line_number", lineNumber).putExtra("id", id));
            activity.finish();
        }
    }

    @Override
    public final void startValidation(String lineNumber, String id, boolean updateVerifiedNumber) {
        if (activity != null) {
            // 91 is the request code for the validation result
            activity.startActivityForResult(new Intent(activity, VerificationValidationActivity.class).putExtra("line_number", lineNumber).putExtra("id", id).putExtra("extra_update_verified_number", updateVerifiedNumber),
                    91);
            // Applies the slide animations to the validation screen that was just started.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public final boolean requestHint() {
        // Blocks the calling thread for up to 10 seconds while connecting; on failure or timeout
        // no picker is shown and false is returned.
        if (!apiClient.blockingConnect(10L, TimeUnit.SECONDS).isSuccess()) {
            return false;
        }

        // A connection can succeed while the credentials API is still unavailable, and that case
        // also returns false.
        if (!apiClient.hasConnectedApi(com.google.android.gms.auth.api.Auth.CREDENTIALS_API)) return false;

        // Restricts the picker to phone-number hints.
        HintRequest hintRequest =
                new HintRequest.Builder()
                        .setPhoneNumberIdentifierSupported(true)
                        .build();

        PendingIntent intent = com.google.android.gms.auth.api.Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);

        // The finally block disconnects the client on both success and failure; true means only
        // that the picker was launched, and its result arrives later in the activity.
        try {
            // 19 is the request code for the hint picker result
            activity.startIntentSenderForResult(intent.getIntentSender(),
                    19, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Returned when the picker's intent sender can no longer be sent.
            return false;
        } finally {
            apiClient.disconnect();
        }
        return true;
    }
}
