/*
 * Android view for editing an email. It inflates its layout and reports every text change and
 * submit press as String events through lazily created observables. It also applies EmailUpdate
 * objects pushed to its update observer. Events raised before the matching observable getter has
 * run are dropped. An update rewrites the input text and, for an EmailError, shows the matching
 * message as the field's error, deferring it until focus when needed.
 */
package com.garnenex.registration.token.editemail.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnenex.registration.token.editemail.ui.model.EmailUpdate;
import com.garvimex.uscellular.android.R;

import java.util.Observable;
import java.util.Observer;

public class EditEmailViewImpl extends FrameLayout implements EditEmailView {
  private Button submitButton;
  EditText emailInput;
  private Observer updateObserver;
  private Observable textObservable;
  private Observable submitObservable;

  public EditEmailViewImpl(@NonNull final Context context) {
    super(context);
    // The title string's {app_name} placeholder is replaced with the app name resource, and a
    // title without the placeholder is shown unchanged.
    inflate(context, R.layout.edit_email, this);
    ((TextView) findViewById(R.id.edit_email_title))
        .setText(getResources()
            .getString(R.string.edit_email_title)
            .replace("{app_name}", getResources().getString(com.jalrorio.haslibjni.R.string.app_name)));
    this.emailInput = (EditText) this.findViewById(R.id.edit_email_input);
    this.emailInput.addTextChangedListener(new TextWatcher() {
      public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      // This fires on every edit, including the setText and append calls made by ViewUpdater, so
      // observers also receive those values.
      public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (EditEmailViewImpl.this.textObservable != null) {
          EditEmailViewImpl.this.textObservable.notifyObservers(charSequence.toString());
        }

      }

      public final void afterTextChanged(Editable editable) {
      }
    });
    this.submitButton = (Button) this.findViewById(R.id.edit_email_submit_button);
    this.submitButton.setOnClickListener(new OnClickListener() {
      public final void onClick(View v) {
        if (EditEmailViewImpl.this.submitObservable != null) {
          // Sends the whole current text at press time, not the last text event.
          EditEmailViewImpl.this.submitObservable.notifyObservers(EditEmailViewImpl.this.emailInput.getText().toString());
        }

      }
    });
    // The listeners above read these fields when an event occurs, so they use observables that the
    // getters create later.
    this.updateObserver = null;
    this.textObservable = null;
    this.submitObservable = null;
  }

  public final Observer getUpdateObserver() {
    if (this.updateObserver == null) {
      this.updateObserver = new EditEmailViewImpl.ViewUpdater((byte) 0);
    }

    return this.updateObserver;
  }

  public final Observable getTextObservable() {
    if (this.textObservable == null) {
      this.textObservable = new EditEmailViewImpl.EventObservable((byte) 0);
    }

    return this.textObservable;
  }

  public final Observable getSubmitObservable() {
    if (this.submitObservable == null) {
      this.submitObservable = new EditEmailViewImpl.EventObservable((byte) 0);
    }

    return this.submitObservable;
  }

  /**
   * Static because it needs no view state. notifyObservers marks the change first because
   * java.util.Observable ignores calls while unchanged.
   */
  private static final class EventObservable extends Observable {
    private EventObservable() {
    }

    EventObservable(byte ignored) {
      this();
    }

    public final void notifyObservers(Object data) {
      this.setChanged();
      super.notifyObservers(data);
      this.clearChanged();
    }
  }

  private final class ViewUpdater implements Observer {
    private ViewUpdater() {
    }

    ViewUpdater(byte ignored) {
      this();
    }

    public final void update(Observable source, Object data) {
      // The payload must be an EmailUpdate, and anything else throws ClassCastException.
      EmailUpdate emailUpdate = (EmailUpdate) data;
      // Clearing and then appending sends text observers two events per update: an empty string,
      // then the full email.
      EditEmailViewImpl.this.emailInput.setText("");
      EditEmailViewImpl.this.emailInput.append(emailUpdate.email);
      if (emailUpdate instanceof EmailUpdate.EmailError) {
        EmailUpdate.EmailError.Reason reason = ((EmailUpdate.EmailError) emailUpdate).reason;
        String error;
        // For example, an EmailError with INVALID shows the invalid-email string, and a reason
        // outside the two cases leaves the error null, which clears it.
        switch (reason) {
          case MISSING:
            error = EditEmailViewImpl.this.getResources().getString(R.string.registration_email_missing);
            break;
          case INVALID:
            error = EditEmailViewImpl.this.getResources().getString(R.string.registration_email_invalid);
            break;
          default:
            error = null;
        }

        final String error2 = error;
        // With focus the error is shown at once; otherwise a focus listener defers it and focus is
        // requested.
        if (EditEmailViewImpl.this.emailInput.hasFocus()) {
          EditEmailViewImpl.this.emailInput.setError(error2);
        } else {
          // Show the error once the input actually gains focus.
          EditEmailViewImpl.this.emailInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            public final void onFocusChange(View v, boolean hasFocus) {
              if (hasFocus) {
                // The listener removes itself first so that later focus changes do not set the
                // error again.
                EditEmailViewImpl.this.emailInput.setOnFocusChangeListener(null);
                EditEmailViewImpl.this.emailInput.setError(error2);
              }

            }
          });
          // If the field cannot take focus, the listener stays installed and the error waits for a
          // later focus gain.
          EditEmailViewImpl.this.emailInput.requestFocus();
        }
      }

    }
  }
}
