/*
 * Vertical layout that inflates the blocker screen, fills in its message and exposes its button.
 * Taps are forwarded to a lazily created click observable. Incoming state updates enable or
 * disable the button.
 */
package com.garnenex.forcedupdate.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.forcedupdate.ui.state.UpdateState;
import com.garvimex.uscellular.android.R;

import java.util.Observable;
import java.util.Observer;

public class ForcedUpdateBlockingViewImpl extends LinearLayout implements ForcedUpdateView {
    private Observer stateObserver;
    private Observable clickEvents;

    /* widgets */
    private Button updateButton;

    public ForcedUpdateBlockingViewImpl(Context context) {
        super(context);

        this.setOrientation(VERTICAL);
        this.stateObserver = null;
        this.clickEvents = null;
        inflate(context, R.layout.forced_update_blocker, this);

        String message = getResources().getString(R.string.forced_update_blocker_message);
        // Replaces every {app_name} placeholder in the resource message with the app name string.
        message = message.replace("{app_name}", getResources().getString(com.jalrorio.haslibjni.R.string.app_name));

        ((TextView) findViewById(R.id.forced_update_blocker_message)).setText(message);

        this.updateButton = (Button) findViewById(R.id.forced_update_blocker_button);
        updateButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Taps that come before anyone has asked for click events are dropped, since the
                // observable does not exist yet.
                if (ForcedUpdateBlockingViewImpl.this.clickEvents != null) {
                    ForcedUpdateBlockingViewImpl.this.clickEvents.notifyObservers();
                }
            }
        });
    }

    @Override
    public final Observer getStateObserver() {
        if (this.stateObserver == null) {
            this.stateObserver = new StateObserver();
        }

        return this.stateObserver;
    }

    @Override
    public final Observable getClickEvents() {
        // Created once and reused, so the click listener and every subscriber share one
        // observable.
        if (this.clickEvents == null) {
            this.clickEvents = new ClickEvents();
        }

        return this.clickEvents;
    }

    private static final class ClickEvents extends Observable {
        @Override
        public final void notifyObservers() {
            // Marks the observable changed first because java.util.Observable skips observers
            // otherwise; observers receive a null argument.
            this.setChanged();
            super.notifyObservers();
            this.clearChanged();
        }
    }

    private final class StateObserver implements Observer {
        @Override
        public final void update(Observable observable, Object o) {
            // The argument must be a non-null UpdateState. Any other type throws a
            // ClassCastException, and null fails when enabled is read.
            UpdateState updateState = (UpdateState) o;
            ForcedUpdateBlockingViewImpl.this.updateButton.setEnabled(updateState.enabled);

        }
    }
}
