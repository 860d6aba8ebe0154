/*
 * Android frame layout for the auto-registration screen. It inflates a layout holding a loading
 * section with a spinner and an error section with a retry button, and both start hidden. The
 * update observer switches between the sections according to the State object it receives: loading
 * shows the spinner, error shows the error section and enables retry, and success hides both.
 * Retry clicks are broadcast through the retry observable, which exists only after
 * getRetryObservable() has been called.
 */
package com.garnenex.registration.auto.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnenex.home.ui.control.DashedSpinner;
import com.garnenex.registration.auto.ui.state.State.ErrorState;
import com.garnenex.registration.auto.ui.state.State.LoadingState;
import com.garnenex.registration.auto.ui.state.State.SuccessState;
import com.garvimex.uscellular.android.R;

import java.util.Observable;
import java.util.Observer;

public class AutoRegistrationViewImpl extends FrameLayout implements AutoRegistrationView {
    private Button retryButton;
    private DashedSpinner loadingSpinner;
    private View loadingLayout;
    private View errorLayout;
    private TextView errorBody;
    private Observer updateObserver = null;
    private Observable retryObservable = null;

    /**
     * Ignores null observers instead of passing them to the base class, and marks itself changed
     * on every notify so that each broadcast reaches all registered observers.
     */
    private static final class RetryObservable extends Observable {
        private RetryObservable() {
        }
        public final void addObserver(Observer observer) {
            if (observer != null) {
                super.addObserver(observer);
            }
        }
        public final void notifyObservers() {
            // The no-argument form sends null as the argument, so retry observers get no payload.
            notifyObservers(null);
        }
        public final void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
            clearChanged();
        }
    }

    private final class UpdateObserver implements Observer {
        private UpdateObserver() {
        }
        /**
         * An argument that is none of the three states, including null, leaves the screen
         * unchanged.
         */
        public final void update(Observable observable, Object obj) {
            if (obj instanceof LoadingState) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingSpinner.speedUp();
                errorLayout.setVisibility(View.GONE);
                // Retry stays disabled while loading, so no second attempt can be requested while
                // one is running.
                retryButton.setEnabled(false);
                return;
            }
            if (obj instanceof SuccessState) {
                // Success only hides both sections; this view does no navigation of its own.
                loadingSpinner.slowDown();
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                retryButton.setEnabled(false);
                return;
            }
            if (obj instanceof ErrorState) {
                loadingSpinner.slowDown();
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                retryButton.setEnabled(true);
            }
        }
    }

    public AutoRegistrationViewImpl(Context context) {
        super(context);
        inflate(context, R.layout.registration_auto, this);
        loadingLayout = findViewById(R.id.registration_auto_loading_layout);
        loadingSpinner = (DashedSpinner) findViewById(R.id.registration_auto_loading_spinner);
        // Both sections start hidden and stay that way until the first state arrives through the
        // update observer.
        loadingLayout.setVisibility(View.GONE);
        errorLayout = findViewById(R.id.registration_auto_error_layout);
        errorLayout.setVisibility(View.GONE);
        errorBody = (TextView) findViewById(R.id.registration_auto_error_body);
        // Puts the app name, read from another module's resources, into the {app_name} placeholder
        // of the error text.
        errorBody.setText(getResources().getString(R.string.registration_auto_error_body).replace("{app_name}", getResources().getString(com.jalrorio.haslibjni.R.string.app_name)));
        retryButton = (Button) findViewById(R.id.registration_auto_retry_button);
        retryButton.setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                // Clicks made before getRetryObservable() is called are dropped, because the
                // observable does not exist yet.
                if (retryObservable != null) {
                    retryObservable.notifyObservers();
                }
            }
        });
    }

    @Override
    public final Observable getRetryObservable() {
        if (this.retryObservable == null) {
            this.retryObservable = new RetryObservable();
        }
        return this.retryObservable;
    }

    @Override
    public final Observer getUpdateObserver() {
        // Lazily created and then reused, so the presenter always receives the same observer
        // instance.
        if (this.updateObserver == null) {
            this.updateObserver = new UpdateObserver();
        }
        return this.updateObserver;
    }
}
