/*
 * Renders the remote-diagnostics screen. It inflates the layout, shows the device nickname, and
 * turns each StatusState pushed into the state observer into a label text, a colour and a choice
 * of which of two action buttons is visible. Both buttons share one click listener that forwards
 * to whatever click observer is set at that moment, so a caller can attach, replace or clear it
 * without touching the buttons. The click observer starts empty, so clicks before it is set do
 * nothing.
 */
package com.garnenex.diagnostic.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.diagnostic.status.DiagnosticState;
import com.garnenex.diagnostic.ui.model.StatusState;
import com.garvimex.uscellular.android.R;

public class RemoteDeviceDiagnosticViewImpl extends RelativeLayout implements RemoteDeviceDiagnosticView {

    private Observer<StatusState> stateObserver;
    private Maybe<Observer<Void>> clickObserver;

    private CoreMetadata coreMetadata;

    public RemoteDeviceDiagnosticViewImpl(Context context) {
        super(context);
        // Captured as a final local so that the anonymous observer below can resolve colours from
        // it.
        final Context cachedContext = context;
        coreMetadata = CoreMetadata.getInstance(context);
        clickObserver = Maybe.nothing();

        inflate(context, R.layout.activity_remote_device_diagnostics, this);
        TextView deviceNameLabel = (TextView) findViewById(R.id.remote_diagnostics_phone_name_label);

        // A null nickname and an empty one both fall back to the fixed generic label.
        String deviceNickname = coreMetadata.getNickname();
        // If no nickname, just show generic device text.
        if (deviceNickname == null || deviceNickname.isEmpty()) {
            deviceNickname = "Your Device";
        }
        deviceNameLabel.setText(deviceNickname);


        Button actionButton = (Button)findViewById(R.id.remote_diagnostics_action_button);
        // The normal button and the in-progress button share this one listener, so a tap on either
        // is reported the same way.
        OnClickListener actionClickListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The field is read when the click happens, so a later set or clear takes effect
                // without registering the listener again. Void observers receive null as their
                // value.
                if(clickObserver.hasValue()) {
                    clickObserver.getValue().next(null);
                }

            }
        };
        actionButton.setOnClickListener(actionClickListener);
        ((Button) findViewById(R.id.remote_diagnostics_action_button_in_progress)).setOnClickListener(actionClickListener);

        // Views are looked up by id on every update rather than cached. statusState.status must be
        // non-null, because a switch on a null enum throws NullPointerException.
        this.stateObserver = new Observer<StatusState>() {

            @Override
            protected void onValue(final StatusState statusState) {

                DiagnosticState diagnosticState = statusState.status;

                TextView stateLabel = (TextView) findViewById(R.id.remote_diagnostics_state_label);
                Button actionButton = (Button) findViewById(R.id.remote_diagnostics_action_button);
                Button actionButtonInProgress = (Button) findViewById(R.id.remote_diagnostics_action_button_in_progress);

                int stateLabelResId;
                int stateLabelColor;
                switch (diagnosticState) {
                    case InProgress:
                        stateLabelResId = R.string.remote_diagnostics_state_in_progress;
                        stateLabelColor = ContextCompat.getColor(cachedContext, com.jalrorio.mobilemagnet.R.color.assurant_gray);
                        break;

                    case Error:
                        stateLabelResId = R.string.remote_diagnostics_state_error;
                        stateLabelColor = ContextCompat.getColor(cachedContext, R.color.remote_diagnostics_failure_cherry_red);
                        break;

                    case Complete:
                        stateLabelResId = R.string.remote_diagnostics_state_complete;
                        stateLabelColor = ContextCompat.getColor(cachedContext, R.color.remote_diagnostics_success_bright_green);
                        break;

                    // Any state other than the three named above uses the not-started text and the
                    // light accent colour.
                    default:
                        stateLabelResId = R.string.remote_diagnostics_state_not_started;
                        stateLabelColor = ContextCompat.getColor(cachedContext, R.color.light_accent);
                        break;
                }

                stateLabel.setText(stateLabelResId);
                stateLabel.setTextColor(stateLabelColor);

                // Exactly one button is visible: the in-progress button only while the state is
                // InProgress, and the normal button for every other state.
                if (diagnosticState != DiagnosticState.InProgress) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButtonInProgress.setVisibility(View.GONE);
                } else {
                    actionButton.setVisibility(View.GONE);
                    actionButtonInProgress.setVisibility(View.VISIBLE);
                }

            }

        };


    }

    @Override
    public final Observer<StatusState> getStateObserver() {
        return stateObserver;
    }

    @Override
    public void setOnDiagnosticActionButtonClickObserver(Observer<Void> clickObserver) {
        // Replaces any earlier observer; only one is held at a time.
        this.clickObserver = Maybe.just(clickObserver);
    }

    @Override
    public final void clearClickObserver() {
        this.clickObserver = Maybe.nothing();
    }

}
