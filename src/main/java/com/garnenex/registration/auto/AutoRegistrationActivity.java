/*
 * Hosts the automatic registration screen and links it to AutoRegistrationService. onCreate
 * injects the state holder, presenter and view through the app's DI component, then shows the
 * view; onStart binds to the service and onStop undoes it. Only once the binding connects are the
 * presenter's state updates routed to the view and the service's local SUCCESS and ERROR
 * broadcasts routed to the presenter, so the service's running state is applied before the view
 * observes anything. The registration state is saved with the instance state under "state".
 */
package com.garnenex.registration.auto;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garnenex.GarneNexApplication;
import com.garnenex.registration.auto.injection.AutoRegistrationModule;
import com.garnenex.registration.auto.service.AutoRegistrationService;
import com.garnenex.registration.auto.state.RegistrationState;
import com.garnenex.registration.auto.state.holder.StateHolder;
import com.garnenex.registration.auto.ui.presenter.Presenter;
import com.garnenex.registration.auto.ui.view.AutoRegistrationView;

import javax.inject.Inject;

public class AutoRegistrationActivity extends AppCompatActivity {
    @Inject
    StateHolder stateGateway;
    @Inject
    Presenter presenter;
    @Inject
    AutoRegistrationView view;
    private AutoServiceConnection connection = new AutoServiceConnection();
    private SuccessReceiver successReceiver = new SuccessReceiver();
    private ErrorReceiver errorReceiver = new ErrorReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before setContentView, because the view is one of the injected
        // fields. The saved bundle, which is null on a first launch, is handed to the module.
        GarneNexApplication.getDiComponent().autoRegistrationComponent(new AutoRegistrationModule(this, savedInstanceState)).inject(this);
        this.setContentView((View) view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.connection.bindToService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, which removes all retry observers, so each resumed session has
        // exactly one retry observer added here.
        this.view.getRetryObservable().addObserver(this.presenter.getProgressObserver());
    }

    @Override
    protected void onPause() {
        this.view.getRetryObservable().deleteObservers();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Tears down in the reverse order of onServiceConnected. The receivers and the state
        // observer are removed before unbinding, so no broadcast or state update reaches a stopped
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.errorReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.successReceiver);
        this.presenter.getStateObservable().deleteObservers();
        this.connection.unbindFromService();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so the module receives it back through savedInstanceState when the activity is
        // re-created.
        outState.putSerializable("state", stateGateway.getState());
    }

    private final class ErrorReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; the broadcast only signals that the service
            // finished with an error.
            AutoRegistrationActivity.this.presenter.getErrorObserver().update(null, null);
        }
    }

    private final class SuccessReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            AutoRegistrationActivity.this.presenter.getSuccessObserver().update(null, null);
        }
    }

    private final class AutoServiceConnection implements ServiceConnection {
        /**
         * Set only when the connection callback fires, and cleared on disconnect or unbind. It
         * guards both bindToService and unbindFromService.
         */
        private boolean bound = false;

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            this.bound = true;
            AutoRegistrationService.LocalBinder binder = (AutoRegistrationService.LocalBinder) service;
            // If the service is already running, for example after the activity was re-created
            // during a registration, the state is forced to IN_PROGRESS before the view starts
            // observing.
            if (binder.isRunning()) {
                AutoRegistrationActivity.this.stateGateway.setState(RegistrationState.IN_PROGRESS);
            }

            AutoRegistrationActivity.this.presenter.getStateObservable().addObserver(AutoRegistrationActivity.this.view.getUpdateObserver());
            LocalBroadcastManager.getInstance(AutoRegistrationActivity.this).registerReceiver(AutoRegistrationActivity.this.successReceiver, new IntentFilter("com.garnenex.registration.auto.service.result.action.SUCCESS"));
            LocalBroadcastManager.getInstance(AutoRegistrationActivity.this).registerReceiver(AutoRegistrationActivity.this.errorReceiver, new IntentFilter("com.garnenex.registration.auto.service.result.action.ERROR"));
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            this.bound = false;
        }

        public final void bindToService() {
            if (!this.bound) {
                Intent serviceIntent = new Intent(AutoRegistrationActivity.this, AutoRegistrationService.class);
                // Forwards the SMS verification code extra from the launching intent to the
                // service, when present.
                if (AutoRegistrationActivity.this.getIntent().hasExtra("SMS_REQUEST_VERIFICATION_CODE")) {
                    serviceIntent.putExtra("SMS_REQUEST_VERIFICATION_CODE", AutoRegistrationActivity.this.getIntent().getExtras().getString("SMS_REQUEST_VERIFICATION_CODE"));
                }

                // BIND_AUTO_CREATE creates the service if it is not yet running. The connection
                // callbacks arrive later, on the main thread.
                AutoRegistrationActivity.this.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
            }

        }

        public final void unbindFromService() {
            if (this.bound) {
                AutoRegistrationActivity.this.unbindService(this);
                this.bound = false;
            }

        }
    }
}
