/*
 * Receives a URI carrying a token query parameter and forwards a non-empty token to
 * RegistrationTokenValidationActivity as the "token" extra. It shows no UI and always finishes. It
 * does nothing unless the registration.token client feature is enabled.
 */
package com.garnenex.registration.token;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.common.util.StringUtils;

public class RegistrationTokenReceivingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!CoreDatabase.getInstance(this).getClientFeatureDao().isEnabled("registration.token")) {
            finish();
            return;
        }

        Uri uri = getIntent().getData();
        // URIs without the parameter are skipped here, and an empty value is dropped by the check
        // below.
        if ((uri != null) && (uri.getQueryParameterNames().contains("token"))) {
            String token = uri.getQueryParameter("token");
            if ((StringUtils.notEmpty(token))) {
                startActivity(
                            new Intent(this, RegistrationTokenValidationActivity.class)
                            .putExtra("token", token));
            }
        }
        finish();
    }
}
