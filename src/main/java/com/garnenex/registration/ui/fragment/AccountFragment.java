/*
 * Registration step that collects email, line number and password, validates them, and forwards
 * the result to the host activity together with a sign-in or create-account mode flag. The flag
 * hasExistingAccount comes from the arguments and is toggled by a tap, and swapSignupRegister
 * redraws the labels for it. A shared TextWatcher and onHold keep the next button enabled only
 * while input is allowed and the required fields are non-empty. On each resume, when phone-state
 * permission is granted, the line-number field is filled from the override argument or from the
 * device, or hidden on unsupported phone types.
 */
package com.garnenex.registration.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.model.Device;
import com.garnenex.base.data.model.User;
import com.garnenex.base.device.PhoneInfo;
import com.garnenex.base.device.TelephonyPhoneInfo;
import com.garnenex.base.util.PhoneNumberFormatter;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.permissions.ContextPermissionChecker;
import com.garnenex.registration.data.model.AccountInfo;
import com.garnenex.registration.data.model.Registration;
import com.garnenex.registration.validation.EmailValidator;
import com.garnenex.registration.validation.PasswordValidator;
import com.garnenex.registration.validation.PhoneValidator;
import com.garnenex.registration.validation.RegistrationCodes;
import com.garvimex.uscellular.android.R;

public class AccountFragment extends TrustERegistrationFragment {

    private TextInputLayout lineNumberLayout;
    private AutoCompleteTextView lineNumber;
    private AutoCompleteTextView email;
    private EditText password;
    private Button nextButton;
    private Button skipButton;
    private EmailValidator emailValidator;
    private PasswordValidator passwordValidator;
    private PhoneValidator lineNumberValidator;
    /**
     * Starts false and is changed only by onHold, so typing cannot enable the next button before
     * the first onHold(false) call.
     */
    private boolean isEnabled;
    private TextView swapSigninRegisterText;
    private TextView resetPassword;
    /**
     * Mode flag: true shows the sign-in labels and the reset link, false shows the create-account
     * labels; it is passed to onAccountFinished.
     */
    private boolean hasExistingAccount;
    private Toolbar toolbarView;
    /**
     * Number from the arguments; when non-empty it is shown instead of the device's own number.
     */
    private String lineNumberOverride;
    private String extraPassword;
    /**
     * Static, so it is shared by every instance and holds the flag from the latest newInstance
     * call; when true it hides the skip button.
     */
    private static boolean hasExtras;
    private static final String EMPTY_STRING = "";

    private ClientFeatureStore featureManager;

    private PhoneInfo telephonyManagerProvider;

    /**
     * Attached to all three fields, so tapping one removes the error set by showError.
     */
    private View.OnClickListener clearError = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((TextView) v).setError(null);
        }
    };

    /**
     * Recomputes the next button state after every edit of the email, line number or password
     * field.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as onHold: input must be allowed and the required fields filled.
            if (isInputFieldsNotEmpty() && isEnabled) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    };

    /**
     * Stores the device override number and the user password as arguments, each as an empty
     * string when the device or user is null.
     */
    public static AccountFragment newInstance(Registration registration, boolean hasExistingAcc, boolean hasDeviceExtras) {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putString(EXTRAS_OVERRIDE_NUMBER, lineNumberForDevice(registration.getDevice()));
        args.putBoolean(EXTRAS_HAS_EXISTING_ACCOUNT, hasExistingAcc);
        args.putString(EXTRAS_PASSWORD, passwordForUser(registration.getUser()));
        fragment.setArguments(args);
        // Kept in the static field instead of the arguments Bundle.
        hasExtras = hasDeviceExtras;
        return fragment;
    }

    private static String passwordForUser(User user) {
        return user == null ? "" : StringUtils.convertNullToString(user.getPassword());
    }

    private static String lineNumberForDevice(Device device) {
        return device == null ? "" : StringUtils.convertNullToString(device.lineNumberOverride);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if the activity is not a RegistrationListener; the phone info created next is
        // read later by showPhoneNumber.
        verifyRegistrationProvider(activity);
        telephonyManagerProvider = TelephonyPhoneInfo.create(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the Bundle set by newInstance; getArguments() is used without a null check, so the
        // fragment must be created through newInstance.
        handleFragmentArguments();
        createValidators();
        // Must be set here because onCreateView reads the lazy_registration flag from it.
        featureManager = CoreDatabase.getInstance(getContext()).getClientFeatureDao();
    }

    private void createValidators() {
        passwordValidator = new PasswordValidator();
        emailValidator = new EmailValidator();
        lineNumberValidator = new PhoneValidator();
    }

    private void handleFragmentArguments() {
        Bundle b = getArguments();
        lineNumberOverride = b.getString(EXTRAS_OVERRIDE_NUMBER);
        hasExistingAccount = b.getBoolean(EXTRAS_HAS_EXISTING_ACCOUNT, false);
        extraPassword = b.getString(EXTRAS_PASSWORD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the inflated view, and every id looked up below must exist in
        // it.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        nextButton = (Button) view.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Blocks repeat taps while the request runs; clickability comes back in the
                // callback, or at once when validation fails.
                nextButton.setClickable(false);
                if (isFormValid()) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // The current mode flag is passed along with the collected field values.
                    onAccountFinished(collectAccountInfo(), hasExistingAccount, new Callback<Void>() {
                        @Override
                        protected void onComplete(Void result) {
                            nextButton.setClickable(true);
                        }
                    });
                } else {
                    nextButton.setClickable(true);
                }
            }
        });

        toolbarView = (Toolbar) view.findViewById(R.id.registration_toolbar);
        ((AppCompatActivity) getContext()).setSupportActionBar(toolbarView);

        skipButton = (Button) view.findViewById(R.id.registration_skip_btn);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                AnalyticsHelper.getAnalyticsTracker(getContext()).track(new Analytic.Builder()
                        .withEvent(Analytic.Event.SKIP_BUTTON_TAPPED)
                        .withProperty(Analytic.Property.FROM, "registration")
                        .build());

                // Sends three empty strings instead of the typed values, and the callback does
                // nothing on completion.
                onAccountSkipped(collectEmptyAccountInfo(), new Callback<Void>() {
                    @Override
                    protected void onComplete(Void result) {
                    }
                });

            }
        });

        // Skip is offered only when the lazy_registration feature is enabled and the latest
        // newInstance call passed hasDeviceExtras as false.
        if (featureManager.isEnabled("lazy_registration") && !hasExtras) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }

        email = (AutoCompleteTextView) view.findViewById(R.id.registration_account_email);
        email.setOnClickListener(clearError);

        password = (EditText) view.findViewById(R.id.registration_account_password);
        // Prefilled from the arguments; the value may be an empty string.
        password.setText(extraPassword);
        password.setOnClickListener(clearError);
        // Keeps the default typeface instead of the monospace one Android applies to password
        // inputs.
        password.setTypeface(Typeface.DEFAULT);

        lineNumber = (AutoCompleteTextView) view.findViewById(R.id.registration_account_phone_number);
        // Android's formatting watcher reformats the number as it is typed or set.
        lineNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        lineNumber.setOnClickListener(clearError);
        lineNumberLayout = (TextInputLayout) view.findViewById(R.id.registration_account_phone_number_layout);

        // Attached only after all fields are found, because the watcher reads every field and the
        // line-number layout.
        email.addTextChangedListener(textWatcher);
        lineNumber.addTextChangedListener(textWatcher);
        password.addTextChangedListener(textWatcher);

        swapSigninRegisterText = (TextView) view.findViewById(R.id.swap_register_signin);
        swapSigninRegisterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the mode first so that swapSignupRegister draws the new one.
                hasExistingAccount = !hasExistingAccount;
                swapSignupRegister();
            }
        });


        resetPassword = (TextView) view.findViewById(R.id.reset_password_text);
        // Makes the link spans in the reset text respond to taps.
        resetPassword.setMovementMethod(LinkMovementMethod.getInstance());
        resetPassword.setText(SpannableRegistration.getResetPasswordLink(getContext()));

        // Only shows the link here; onViewCreated then reapplies the full mode through
        // swapSignupRegister.
        if (hasExistingAccount) {
            resetPassword.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Dispatches on the mode flag: true applies the sign-in labels through swapToRegister, false
     * the create-account labels through swapToSignin.
     */
    private void swapSignupRegister() {
        if (hasExistingAccount) {
            swapToRegister();
        } else {
            swapToSignin();
        }
    }

    /**
     * Runs when hasExistingAccount is true: sign_in text on the button and toolbar, the reset link
     * shown, and Done as the password keyboard action.
     */
    private void swapToRegister() {
        swapSigninRegisterText.setText(getString(R.string.switch_to_register));
        if (resetPassword.getVisibility() != View.VISIBLE) {
            resetPassword.setVisibility(View.VISIBLE);
        }
        nextButton.setText(getString(R.string.sign_in));
        toolbarView.setTitle(getString(R.string.sign_in));
        password.setImeOptions(EditorInfo.IME_ACTION_DONE);
        AnalyticsHelper.getAnalyticsSettings(getActivity()).trackScreen("sign_in");
    }

    /**
     * Runs when hasExistingAccount is false; INVISIBLE rather than GONE keeps the link's space in
     * the layout.
     */
    private void swapToSignin() {
        swapSigninRegisterText.setText(getString(R.string.sign_in));
        if (resetPassword.getVisibility() != View.INVISIBLE) {
            resetPassword.setVisibility(View.INVISIBLE);
        }
        nextButton.setText(getString(R.string.create_my_account));
        toolbarView.setTitle(getString(R.string.create_account));
        AnalyticsHelper.getAnalyticsSettings(getActivity()).trackScreen("register");
    }

    /**
     * Evaluation stops at the first failing check, in the order email, line number, password, so
     * each tap puts an error on at most one field.
     */
    public boolean isFormValid() {
        return validateEmail() && validateLineNumber() && validatePassword();
    }


    private boolean validateEmail() {
        int validity = emailValidator.validate(email.getText().toString());
        switch (validity) {
            case RegistrationCodes.ValidationResult.MISSING:
                showError(email, R.string.registration_email_missing);
                return false;
            case RegistrationCodes.ValidationResult.INVALID:
                showError(email, R.string.registration_email_invalid);
                return false;
            default:
                return true;
        }
    }

    /**
     * Skipped when the layout is GONE, which showPhoneNumber sets for unsupported phone types; any
     * code other than the three listed also falls through to true.
     */
    private boolean validateLineNumber() {
        if (lineNumberLayout.getVisibility() != View.GONE) {
            String number = lineNumber.getText().toString();
            final int phoneValidity = lineNumberValidator.validate(number);
            switch (phoneValidity) {
                case RegistrationCodes.ValidationResult.MISSING:
                    showError(lineNumber, R.string.registration_line_number_empty);
                    return false;
                case RegistrationCodes.ValidationResult.INVALID:
                    showError(lineNumber, R.string.registration_line_number_invalid);
                    return false;
                case RegistrationCodes.ValidationResult.VALID:
                    return true;
            }
        }

        return true;
    }

    private boolean validatePassword() {
        // Uses PasswordValidator's static validate; MISSING and INVALID map to error strings the
        // same way as for email.
        final int passwordValidity = PasswordValidator.validate(password.getText().toString());
        switch (passwordValidity) {
            case RegistrationCodes.ValidationResult.MISSING:
                showError(password, R.string.registration_password_missing);
                return false;
            case RegistrationCodes.ValidationResult.INVALID:
                showError(password, R.string.registration_password_invalid);
                return false;
            default:
                return true;
        }
    }

    /**
     * A focused field gets the error at once; otherwise the error waits until focus arrives, so it
     * appears on the field the user is moved to.
     */
    private void showError(EditText editText, int msg) {
        if (editText.hasFocus())
            showErrorWithoutChangingFocus(editText, msg);
        else
            requestFocusAndShowError(editText, msg);
    }

    private void showErrorWithoutChangingFocus(EditText editText, int msg) {
        editText.setError(getText(msg));
        editText.announceForAccessibility(getText(msg));
    }

    /**
     * The listener removes itself on the first focus, then sets and announces the error.
     * Accessibility is turned off for the field while focus moves and turned back on just before
     * the announcement. If the field never gains focus, the listener stays attached and no error
     * is shown.
     */
    private void requestFocusAndShowError(final EditText editText, final int msg) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    editText.setOnFocusChangeListener(null);
                    editText.setError(getText(msg));
                    editText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    editText.announceForAccessibility(getText(msg));
                }
            }
        });

        editText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        editText.requestFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the initial mode to the labels, reset link and toolbar once all views exist.
        swapSignupRegister();
    }


    /**
     * Values are taken exactly as shown, and the line number is sent even when its layout is
     * hidden.
     */
    private AccountInfo collectAccountInfo() {
        return new AccountInfo(email.getText().toString(),
                lineNumber.getText().toString(),
                password.getText().toString());
    }

    /**
     * Used for skip, so no typed value leaves the form.
     */
    private AccountInfo collectEmptyAccountInfo() {
        return new AccountInfo(EMPTY_STRING,
                EMPTY_STRING,
                EMPTY_STRING);
    }

    @Override
    public void onHold(boolean hold) {
        super.onHold(hold);
        // Holding disables every input, the mode switch and the reset link; releasing re-enables
        // them, and the next button too only if the required fields are filled.
        isEnabled = !hold;
        nextButton.setEnabled(isEnabled && isInputFieldsNotEmpty());
        email.setEnabled(isEnabled);
        resetPassword.setEnabled(isEnabled);
        lineNumber.setEnabled(isEnabled);
        password.setEnabled(isEnabled);
        swapSigninRegisterText.setEnabled(isEnabled);
    }

    /**
     * The line number counts as required only while its layout is VISIBLE; for example, email and
     * password filled with the layout GONE gives true even when the number is empty.
     */
    private boolean isInputFieldsNotEmpty() {
        return !email.getText().toString().isEmpty() && !password.getText().toString().isEmpty() &&
                !(lineNumberLayout.getVisibility() == View.VISIBLE &&
                        lineNumber.getText().toString().isEmpty());
    }

    @Override
    public void onResume() {
        super.onResume();

        ContextPermissionChecker permissionChecker = new ContextPermissionChecker(getContext());
        // Without READ_PHONE_STATE the field is neither filled nor hidden, so the empty-field
        // check still requires it.
        if (permissionChecker.isGranted(Manifest.permission.READ_PHONE_STATE))
            showPhoneNumber();

        // Re-sets the title from the current mode on each resume.
        toolbarView.setTitle(getString(hasExistingAccount ? R.string.sign_in : R.string.create_account));
    }

    private void showPhoneNumber() {
        // Only CDMA and GSM phones get a number; any other phone type hides the layout, which
        // removes the field from both validation and the empty check.
        if (telephonyManagerProvider.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                || telephonyManagerProvider.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            // A non-empty override wins and returns before the suggestion adapter is set.
            if (StringUtils.notEmpty(lineNumberOverride)) {
                lineNumber.setText(lineNumberOverride);
                return;
            }

            // This runs on every resume, so the field text is replaced each time.
            Maybe<String> lineNumberFromDevice = telephonyManagerProvider.getLine1Number();
            String[] numbers = new String[0];

            // With no device number the adapter gets an empty array, so there are no suggestions.
            if (lineNumberFromDevice.hasValue()) {
                PhoneNumberFormatter formatter = new PhoneNumberFormatter();
                String number = PhoneNumberFormatter.digitsOnly(lineNumberFromDevice.getValue());
                lineNumber.setText(number);
                numbers = new String[] {
                        number
                };
            }

            lineNumber.setAdapter(
                    new ArrayAdapter<>(
                            getActivity(),
                            android.R.layout.simple_list_item_1,
                            numbers));

        } else {
            lineNumberLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.registration_account_fragment;
    }

    /**
     * Back navigation is allowed on this step, unlike carrier selection.
     */
    @Override
    public boolean isBackEnabled() {
        return true;
    }
}
