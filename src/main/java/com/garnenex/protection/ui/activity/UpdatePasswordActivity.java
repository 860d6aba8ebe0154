/*
 * Lets the user enter a new password and sends it for an eligibility check, then acts on the
 * numeric result. getContentParams builds the screen and creates the controller and listeners that
 * later steps use, so it must run before any submit. A submit can come from the ENTER key, the
 * create button or the error screen's retry button. It validates the field locally, shows a
 * progress message, copies the text onto the stored user and hands that user to the controller.
 * The callback then finishes the screen, offers to set a password, or shows a failure with retry
 * and cancel.
 */
package com.garnenex.protection.ui.activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.User;
import com.garnenex.base.ui.activity.ProgressInputActivity;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.UICallback;
import com.garnenex.protection.api.PasswordUpdateApiClient;
import com.garnenex.protection.controller.EligibilityChecker;
import com.garnenex.protection.controller.async.EligibilityController;
import com.garnenex.protection.model.EnabledCount;
import com.garnenex.registration.prefs.AutoRegistrationPrefs;
import com.garnenex.registration.validation.PasswordValidator;
import com.garnenex.registration.validation.RegistrationCodes;
import com.garnenex.setting.AppSettings;
import com.garvimex.uscellular.android.R;

public class UpdatePasswordActivity extends ProgressInputActivity {

  private EditText passwordInput;
  private boolean passwordVisible = true;
  private Intent intent;
  private EligibilityController updatePasswordController;
  private PasswordValidator passwordValidator;

  @Override
  public ProgressInputActivity.ContentParams getContentParams(ViewGroup parentView) {
    // The launching intent is kept because it can carry an optional title and, on success, a
    // destination intent to open next.
    intent = getIntent();
    View content = View.inflate(this, R.layout.update_password_activity, null);
    updatePasswordController = new EligibilityController(new EligibilityChecker(new PasswordUpdateApiClient(this), AutoRegistrationPrefs.create(this)));
    passwordValidator = new PasswordValidator();

    ((TextView) content.findViewById(R.id.update_password_message)).setText(
        getString(R.string.update_password_message).replace("{api_host}", AppSettings.getApiHost()) );

    // An error set by validation stays on the field until the user taps it, which runs
    // clearErrorListener.
    passwordInput = ((EditText) content.findViewById(R.id.password_input));
    passwordInput.setHapticFeedbackEnabled(false);
    passwordInput.setOnClickListener(clearErrorListener);

    passwordInput.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // ENTER submits once per press, on the up event; the down event is consumed without
        // submitting.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
          if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            submit();
          }
          return true;
        }
        // Other keys return false so the field still handles normal typing.
        return false;
      }
    });
    content.findViewById(R.id.toggle_password).setOnClickListener(this);
    content.findViewById(R.id.create_password_button).setOnClickListener(this);

    if (intent.hasExtra("extra_title")) {
      setTitle(intent.getStringExtra("extra_title"));
    }

    // Until a result replaces it, the error screen's main button runs the same submit again.
    setOnErrorClickListener(retryListener);

    return new ContentParams(content, Maybe.<String>nothing());
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.toggle_password:
        // Each tap alternates between a masked field (PasswordTransformationMethod) and plain text
        // (HideReturnsTransformationMethod), flipping passwordVisible. The flag starts true, so
        // the first tap takes the else branch and reveals the text. The selection is read before
        // the switch and reapplied after it, so the cursor stays where the user left it.
        if (!passwordVisible) {
          int selStart = passwordInput.getSelectionStart();
          int selEnd = passwordInput.getSelectionEnd();
          passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
          passwordInput.setSelection(selStart, selEnd);
          passwordVisible = true;
        } else {
          int selStart = passwordInput.getSelectionStart();
          int selEnd = passwordInput.getSelectionEnd();
          passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          passwordInput.setSelection(selStart, selEnd);
          passwordVisible = false;
        }
        break;
      case R.id.create_password_button:
        submit();
        break;
      default:
        super.onClick(v);
    }
  }

  private final ErrorClickListener retryListener = new ErrorClickListener() {
    @Override
    public void onErrorActionClicked() {
      submit();
    }
  };

  /**
   * Offered only for result 1: it records in the auto-registration preferences that a password is
   * enabled, then closes the screen.
   */
  private final ErrorClickListener setPasswordListener = new ErrorClickListener() {
    @Override
    public void onErrorActionClicked() {
      AutoRegistrationPrefs autoRegistrationPrefs = AutoRegistrationPrefs.create(UpdatePasswordActivity.this);
      autoRegistrationPrefs.setPasswordEnabled(true);
      UpdatePasswordActivity.this.finish();
    }
  };

  /**
   * Registered only after result 2, as the secondary button that closes the screen without
   * retrying.
   */
  private final SecondaryErrorClickListener cancelListener = new SecondaryErrorClickListener() {
    @Override
    public void onSecondaryErrorClicked() {
      finish();
    }
  };

  /**
   * Local validation gates the network call, and a failed check only marks the field. Any cancel
   * listener left from an earlier failure is removed before the new attempt.
   */
  final void submit() {
    if (validatePassword()) {
      removeSecondaryErrorClickListener();
      updatePassword();
    }
  }

  private final View.OnClickListener clearErrorListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      ((TextView) view).setError(null);
    }
  };

  /**
   * Maps the validator's code to a field error; any code other than MISSING or INVALID is
   * accepted.
   */
  private boolean validatePassword() {
    int result = PasswordValidator.validate(passwordInput.getText().toString());
    if (result == RegistrationCodes.ValidationResult.MISSING) {
      showPasswordError(passwordInput, R.string.registration_password_missing);
      return false;
    } else if (result == RegistrationCodes.ValidationResult.INVALID) {
      showPasswordError(passwordInput, R.string.registration_password_invalid);
      return false;
    }
    return true;
  }

  /**
   * An error set on an unfocused field may go unseen, so in that case it is shown once focus
   * arrives.
   */
  private void showPasswordError(final EditText editText, final int messageResId) {
    if (editText.hasFocus()) {
      editText.setError(getText(messageResId));
    } else {
      deferErrorUntilFocus(editText, messageResId);
    }
  }

  /**
   * The focus listener removes itself on the first gain of focus, so the error is set only once;
   * requestFocus then normally triggers that gain straight away.
   */
  private void deferErrorUntilFocus(final EditText editText, final int messageResId) {
    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          editText.setOnFocusChangeListener(null);
          editText.setError(getText(messageResId));
        }
      }
    });
    editText.requestFocus();
  }

  /**
   * The stored device user is reused so its other fields go with the request; only the password is
   * replaced with the typed text.
   */
  private void updatePassword() {
    showProgress(getString(R.string.update_password_progress));
    User user = loadUser();
    user.setPassword(passwordInput.getText().toString());
    updatePasswordController.checkEligibility(user, createUpdateCallback());
  }

  /**
   * Falls back to an empty User when the device has none, so updatePassword always has an object
   * to fill.
   */
  private User loadUser() {
    User user = CoreMetadata.getInstance(this).getDevice().getUser();
    if (user == null) {
      user = new User();
    }
    return user;
  }

  private UICallback<EnabledCount> createUpdateCallback() {
    return new UICallback<EnabledCount>() {
      @Override
      protected void onComplete(EnabledCount result) {
        // 0: updated, 1: password has to be set, 2: update failed
        switch (result.count) {
          case 0:
            // The optional destination intent is started before finish, so the user moves on to
            // that screen instead of returning to the caller.
            if (getIntent().hasExtra("destination_intent")) {
              startActivity(getIntent().<Intent>getParcelableExtra("destination_intent"));
            }
            finish();
            break;
          case 1:
            // For this result the main error button switches from retry to setPasswordListener.
            setOnErrorClickListener(setPasswordListener);
            setErrorButtonText(getString(R.string.update_password_set_button));
            showError(getString(R.string.update_password_set_title), getString(R.string.update_password_set_message));
            break;
          case 2:
            // The main button keeps whatever listener is already registered, normally
            // retryListener, and a cancel button is added beside it. Counts other than 0, 1 and 2
            // fall through the switch with no action.
            setErrorButtonText(getString(R.string.update_password_failed_button));
            setSecondaryErrorButtonText(getString(R.string.cancel));
            setOnSecondaryErrorClickListener(cancelListener);
            showError(getString(R.string.update_password_failed_title_default),
                      getString(R.string.update_password_failed_message_default));
        }
      }
    };
  }

  @Override
  protected String getAnalyticsId() {
    return "update_password_activity";
  }
}
