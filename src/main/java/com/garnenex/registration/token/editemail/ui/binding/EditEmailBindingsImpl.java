/*
 * Connects an email editor to validation, storage and navigation through java.util observer types
 * that are created lazily on first request. Saved text goes to the EmailSource. Submitted text is
 * checked by the EmailValidator: valid input is written to CoreMetadata before navigating, and
 * missing or invalid input is pushed back as an EmailError. Subscribing to the validation
 * observable either emits the current email or, when the feature flag is off, finishes the screen.
 */
package com.garnenex.registration.token.editemail.ui.binding;

import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.device.CarrierChecker;
import com.garnenex.registration.token.editemail.model.EmailSource;
import com.garnenex.registration.token.editemail.navigation.EditEmailNavigator;
import com.garnenex.registration.token.editemail.ui.model.EmailUpdate;
import com.garnenex.registration.validation.EmailValidator;
import com.garnenex.registration.validation.RegistrationCodes;

import java.util.Observable;
import java.util.Observer;

public final class EditEmailBindingsImpl implements EditEmailBindings {
  private ClientFeatureStore featureFlags;
  private EditEmailNavigator navigator;
  private EmailSource emailSource;
  private EmailValidator validator;
  private CoreMetadata metadata;
  /**
   * This carrier check, together with the registration state, decides between onboarding and
   * cancel after a valid submit.
   */
  private CarrierChecker gate;
  /**
   * These three stay null until their getter first runs, and each getter returns that same
   * instance on later calls.
   */
  private Observable validationObservable;
  private Observer saveObserver;
  private Observer submitObserver;

  public EditEmailBindingsImpl(
      ClientFeatureStore featureFlags,
      EditEmailNavigator navigator,
      EmailSource emailSource,
      EmailValidator validator,
      CoreMetadata metadata,
      CarrierChecker gate) {
    this.featureFlags = featureFlags;
    this.navigator = navigator;
    this.emailSource = emailSource;
    this.validator = validator;
    this.metadata = metadata;
    this.gate = gate;
    this.validationObservable = null;
    this.saveObserver = null;
    this.submitObserver = null;
  }

  @Override
  public final Observable getValidationResults() {
    if (this.validationObservable == null) {
      this.validationObservable = new EditEmailBindingsImpl.ValidationObservable((byte) 0);
    }

    return this.validationObservable;
  }

  @Override
  public final Observer getSaveObserver() {
    if (this.saveObserver == null) {
      this.saveObserver = new EditEmailBindingsImpl.SaveObserver((byte) 0);
    }

    return this.saveObserver;
  }

  @Override
  public final Observer getSubmitObserver() {
    if (this.submitObserver == null) {
      this.submitObserver = new EditEmailBindingsImpl.SubmitObserver((byte) 0);
    }

    return this.submitObserver;
  }

  private final class SubmitObserver implements Observer {
    private SubmitObserver() {}

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    SubmitObserver(byte ignored) {
      this();
    }

    public final void update(Observable source, Object data) {
      // The payload must be a String, and any other type throws ClassCastException.
      String email = (String) data;
      // The validator reports one of the RegistrationCodes.ValidationResult codes.
      int result = EditEmailBindingsImpl.this.validator.validate(email);
      // Codes other than VALID, MISSING and INVALID fall through with no effect.
      if (result == RegistrationCodes.ValidationResult.VALID) {
        // The email is stored in CoreMetadata, not in the EmailSource, before the navigation
        // choice is made.
        EditEmailBindingsImpl.this.metadata.setEmail(email);
        // For example, a supported carrier with an unregistered account goes to onboarding, while
        // an unsupported carrier or an already registered account falls through to cancel.
        if (EditEmailBindingsImpl.this.gate.isCarrierSupported() && !EditEmailBindingsImpl.this.metadata.isRegistered()) {
          EditEmailBindingsImpl.this.navigator.openOnboarding();
          return;
        }

        EditEmailBindingsImpl.this.navigator.cancel();
      } else if (result == RegistrationCodes.ValidationResult.MISSING) {
        // Errors reach the view only if getValidationResults has already been called; otherwise
        // the result is dropped.
        if (EditEmailBindingsImpl.this.validationObservable != null) {
          // The error carries the rejected text so the view can restore it along with the message.
          EditEmailBindingsImpl.this.validationObservable.notifyObservers(new EmailUpdate.EmailError(email, EmailUpdate.EmailError.Reason.MISSING));
        }
      } else if (result == RegistrationCodes.ValidationResult.INVALID) {
        if (EditEmailBindingsImpl.this.validationObservable != null) {
          EditEmailBindingsImpl.this.validationObservable.notifyObservers(new EmailUpdate.EmailError(email, EmailUpdate.EmailError.Reason.INVALID));
        }
      }

    }
  }

  private final class SaveObserver implements Observer {
    private SaveObserver() {}

    SaveObserver(byte ignored) {
      this();
    }

    public final void update(Observable source, Object data) {
      String email = (String) data;
      // Each save replaces the EmailSource value, so a later subscription to validation results
      // emits the latest text instead of the metadata email.
      EditEmailBindingsImpl.this.emailSource.setEmail(email);
    }
  }

  private final class ValidationObservable extends Observable {
    private ValidationObservable() {}

    ValidationObservable(byte ignored) {
      this();
    }

    /**
     * Each new subscriber triggers a broadcast. With the edit-email flag enabled, every registered
     * observer, not only the new one, receives an EmailUpdate holding the current email. With the
     * flag disabled, no update is sent and the screen is finished.
     */
    public final void addObserver(Observer o) {
      super.addObserver(o);
      if (EditEmailBindingsImpl.this.featureFlags.isEnabled("registration.token.edit_email")) {
        this.notifyObservers(new EmailUpdate(EditEmailBindingsImpl.this.emailSource.getEmail()));
      } else {
        EditEmailBindingsImpl.this.navigator.finish();
      }
    }

    /**
     * java.util.Observable delivers only after setChanged, so marking and then clearing here makes
     * each call reach the observers whatever the earlier state was.
     */
    public final void notifyObservers(Object data) {
      this.setChanged();
      super.notifyObservers(data);
      this.clearChanged();
    }
  }
}
