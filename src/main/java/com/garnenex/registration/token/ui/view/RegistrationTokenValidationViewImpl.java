/*
 * Android view that shows a loading area or an invalid-token area according to the ValidationState
 * it receives, and exposes retry clicks as an Observable. Both areas start hidden. The
 * StateObserver switches their visibility, enables the retry button and adjusts the spinner. The
 * retry button only notifies if getClickObservable has already been called.
 */
package com.garnenex.registration.token.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garnenex.home.ui.control.DashedSpinner;
import com.garnenex.registration.token.ui.state.ValidationState;
import com.garvimex.uscellular.android.R;

import java.util.Observable;
import java.util.Observer;

public class RegistrationTokenValidationViewImpl extends FrameLayout
        implements TokenValidationView {
    /**
     * Contains the spinner and is shown only while in the VALIDATING state.
     */
    private ViewGroup loadingLayout;
    private DashedSpinner spinner;
    /**
     * Contains the retry button and is shown only while in the INVALID state.
     */
    private ViewGroup invalidLayout;
    private Button retryButton;
    private Observer stateObserver;
    private Observable clickObservable;

    public RegistrationTokenValidationViewImpl(@NonNull Context context) {
        super(context);
        // Inflates the layout into this FrameLayout so that the findViewById lookups below can
        // find the children.
        inflate(context, R.layout.registration_token_validation, this);
        this.loadingLayout = (ViewGroup) findViewById(R.id.registration_token_validation_loading_layout);
        this.spinner = (DashedSpinner) this.loadingLayout.findViewById(R.id.registration_token_validation_loading_spinner);
        this.loadingLayout.setVisibility(GONE);
        this.invalidLayout = (ViewGroup) findViewById(R.id.registration_token_validation_invalid_layout);
        this.retryButton = (Button) this.invalidLayout.findViewById(R.id.registration_token_validation_invalid_button);
        // The listener checks the field on every click, so an observable created after
        // construction still receives clicks.
        this.retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View source) {
                if (null != RegistrationTokenValidationViewImpl.this.clickObservable) {
                    RegistrationTokenValidationViewImpl.this.clickObservable.notifyObservers();
                }
            }
        });
        // Both areas stay hidden until the first state arrives, so nothing is visible in between.
        this.invalidLayout.setVisibility(GONE);
        this.stateObserver = null;
        this.clickObservable = null;
    }

    /**
     * Built lazily and reused on every call.
     */
    @Override
    public final Observer getStateObserver() {
        if (null == this.stateObserver) this.stateObserver = new StateObserver();
        return this.stateObserver;
    }

    /**
     * Built lazily and reused on every call. Until it is requested, retry clicks are dropped.
     */
    @Override
    public final Observable getClickObservable() {
        if (null == this.clickObservable) this.clickObservable = new ClickObservable();
        return this.clickObservable;
    }

    /**
     * Maps each state to a fixed visibility of the two areas and an enabled or disabled retry
     * button.
     */
    private final class StateObserver implements Observer {
        private StateObserver() {
            super();
        }

        @Override
        public final void update(Observable observable, Object data) {
            // data must be a ValidationState. Any other type fails the cast, and null fails at the
            // switch.
            final ValidationState state = (ValidationState) data;
            switch (state) {
                // Disabling retry while loading means a second click cannot arrive until INVALID
                // is shown again.
                case VALIDATING:
                    RegistrationTokenValidationViewImpl.this.loadingLayout.setVisibility(VISIBLE);
                    RegistrationTokenValidationViewImpl.this.invalidLayout.setVisibility(GONE);
                    RegistrationTokenValidationViewImpl.this.retryButton.setEnabled(false);
                    RegistrationTokenValidationViewImpl.this.spinner.speedUp();
                    return;
                // Both areas are hidden, leaving the view blank.
                case VALID:
                    RegistrationTokenValidationViewImpl.this.spinner.slowDown();
                    RegistrationTokenValidationViewImpl.this.loadingLayout.setVisibility(GONE);
                    RegistrationTokenValidationViewImpl.this.invalidLayout.setVisibility(GONE);
                    RegistrationTokenValidationViewImpl.this.retryButton.setEnabled(false);
                    return;
                // The only state in which retry is enabled.
                case INVALID:
                    RegistrationTokenValidationViewImpl.this.spinner.slowDown();
                    RegistrationTokenValidationViewImpl.this.loadingLayout.setVisibility(GONE);
                    RegistrationTokenValidationViewImpl.this.invalidLayout.setVisibility(VISIBLE);
                    RegistrationTokenValidationViewImpl.this.retryButton.setEnabled(true);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Static, so it holds no reference to the view.
     */
    private static final class ClickObservable extends Observable {
        private ClickObservable() {
            super();
        }

        @Override
        public final void notifyObservers() {
            // Sends a null payload, so observers get only the fact that a click happened.
            notifyObservers(null);
        }

        /**
         * Marks itself changed first so that java.util.Observable actually delivers the
         * notification.
         */
        @Override
        public final void notifyObservers(Object data) {
            super.setChanged();
            super.notifyObservers(data);
            super.clearChanged();
        }
    }

}
