/*
 * Collects the user's phone number on a registration screen and validates it. On success it
 * records an analytics event, saves the number to the account, opens auto-registration and closes.
 * onCreate wires the views and listeners, and onResume prefills the field from the device's line
 * number when READ_PHONE_STATE is granted. The submit button and the keyboard Done action both
 * call finishRegistration, which does nothing unless validateInputs returns true.
 */
package com.garnenex.tmobile.welcome.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnenex.base.device.PhoneInfo;
import com.garnenex.base.device.TelephonyPhoneInfo;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.base.ui.activity.navigation.ActivityMonitor;
import com.garnenex.base.ui.control.ClearableAutoCompleteTextView;
import com.garnenex.base.util.PhoneNumberFormatter;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.permissions.ContextPermissionChecker;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.registration.RegistrationManager;
import com.garnenex.registration.api.RegistrationApiClient;
import com.garnenex.registration.api.RegistrationApiClientProvider;
import com.garnenex.registration.data.model.AccountInfo;
import com.garnenex.registration.validation.PhoneValidator;
import com.garnenex.registration.validation.RegistrationCodes;
import com.garvimex.uscellular.android.R;

public class TechPhdRegistrationActivity extends AppCompatActivity {

    ActivityMonitor navigator;
    ClearableAutoCompleteTextView phoneNumberField;
    Button submitButton;
    PhoneValidator phoneValidator;

    private PermissionChecker permissionChecker;
    private PhoneInfo devicePhoneProvider;
    private RegistrationApiClientProvider registrationApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyTheme(this);
        setContentView(R.layout.techphd_registration_activity);
        permissionChecker = new ContextPermissionChecker(this);
        devicePhoneProvider = TelephonyPhoneInfo.create(this);
        registrationApi = new RegistrationApiClient(this);
        TextView title = (TextView) findViewById(R.id.welcome_register_title_text);

        // The heading depends on whether the registration client reports debug mode: debug shows
        // the lets-get-started string, otherwise the all-set string.
        if (registrationApi.isDebugEnabled()) {
            title.setText(R.string.lets_get_started);
        } else {
            title.setText(R.string.you_are_all_set);
        }

        TextView verificationTextView = (TextView) findViewById(R.id.welcome_register_phone_number_verify_text);
        String appName = getResources().getString(com.jalrorio.haslibjni.R.string.app_name);
        // The app name comes from a resource in another package and replaces the literal
        // {app_name} placeholder in the verification text.
        verificationTextView.setText(getResources().getString(R.string.registration_enter_phone_number_verification_text).replace("{app_name}", appName));
        phoneNumberField = (ClearableAutoCompleteTextView) findViewById(R.id.welcome_register_phone_number_edit_text);
        // The formatting watcher reformats typed digits as a phone number. The override keeps that
        // behaviour by calling super first, then enables submit only while the field holds at
        // least one character. submitButton is assigned further down in onCreate, before any
        // typing or onResume can change the text.
        phoneNumberField.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                if (phoneNumberField.getText().toString().length() > 0) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });

        // Tapping the field clears any error that validateInputs set on it.
        phoneNumberField.setOnClickListener(clearErrorListener);
        phoneNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits; returning false for other actions leaves them to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    finishRegistration();
                    return true;
                }
                return false;
            }
        });

        submitButton = (Button)findViewById(R.id.welcome_register_submit_button);
        // Starts disabled because the field starts empty; the watcher above enables it once text
        // arrives.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRegistration();
            }
        });

        navigator = ActivityNavigatorFactory.create(this);
        phoneValidator = new PhoneValidator();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Defaults to no suggestions, so without a device number the dropdown adapter is empty.
        String[] suggestions = new String[0];
        if (permissionChecker.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            Maybe<String> maybePhoneNumber = devicePhoneProvider.getLine1Number();
            if (maybePhoneNumber.hasValue()) {
                PhoneNumberFormatter formatter = new PhoneNumberFormatter();
                // The digitsOnly result is used both as the prefilled text and as the only
                // dropdown suggestion.
                final String phoneNumberString = PhoneNumberFormatter.digitsOnly(maybePhoneNumber.getValue());
                phoneNumberField.setText(phoneNumberString);
                suggestions = new String[] {
                    phoneNumberString
                };
            }
        } else {
            // Without the permission the field is cleared on each resume, and the resulting text
            // change disables submit through the watcher.
            phoneNumberField.setText("");
        }

        // A new adapter is set on every resume, replacing the suggestions from the previous one.
        phoneNumberField.setAdapter(
            new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                suggestions
            )
        );
    }

    private View.OnClickListener clearErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((TextView)v).setError(null);
        }
    };

    /**
     * Returns true only when the input is non-empty and the validator reports VALID. INVALID puts
     * an error on the field, and any other result returns false without a message.
     */
    private boolean validateInputs() {
        boolean status = false;
        // only non-empty input can pass validation
        String input = phoneNumberField.getText().toString();
        if (StringUtils.notEmpty(input)) {
            switch (phoneValidator.validate(input)) {
                case RegistrationCodes.ValidationResult.INVALID:
                    final EditText field = phoneNumberField;
                    // The error is shown only once the field holds focus. If it lacks focus, a
                    // one-shot listener waits for focus, removes itself and then sets the error,
                    // and focus is requested right after the listener is installed.
                    if (!field.hasFocus()) {
                        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    field.setOnFocusChangeListener(null);
                                    field.setError(
                                        getText(R.string.registration_line_number_invalid)
                                    );
                                }
                            }
                        });
                        field.requestFocus();
                    } else {
                        field.setError(
                            getText(R.string.registration_line_number_invalid)
                        );
                    }
                    break;
                case RegistrationCodes.ValidationResult.VALID:
                    status = true;
                    break;
                default:
                    break;
            }
        }

        return status;
    }

    /**
     * On valid input, logs PHONE_NUMBER_SUBMITTED and saves an AccountInfo holding only the
     * entered text, with its other two fields null. It then opens auto-registration with no
     * argument and finishes this activity, so it leaves the back stack.
     */
    private void finishRegistration() {
        if (validateInputs()) {
            AnalyticsHelper.getAnalyticsTracker(this).track(
                new Analytic.Builder()
                    .withEvent(Analytic.Event.PHONE_NUMBER_SUBMITTED)
                    .build()
            );
            AccountInfo accountInfo = new AccountInfo(
                null,
                phoneNumberField.getText().toString(),
                null
            );

            RegistrationManager.create(this).updateAccount(accountInfo);
            navigator.openAutoRegistration(Maybe.nothing());

            finish();
        }
    }
}
