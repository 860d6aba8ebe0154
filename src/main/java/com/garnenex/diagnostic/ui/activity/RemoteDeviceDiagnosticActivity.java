/*
 * Shows remote device diagnostics as a screen whose presenter and view are injected through a
 * module built from this activity. The presenter pushes state to the view from onStart to onStop.
 * The view's button clicks go to the presenter only between onResume and onPause, so each
 * subscription is torn down in the callback that mirrors the one that set it up.
 */
package com.garnenex.diagnostic.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.garnenex.GarneNexApplication;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.ui.activity.ThemedActionBarActivity;
import com.garnenex.diagnostic.di.RemoteDeviceDiagnosticModule;
import com.garnenex.diagnostic.ui.source.StatusSource;
import com.garnenex.diagnostic.ui.view.RemoteDeviceDiagnosticView;
import com.garvimex.uscellular.android.R;

import javax.inject.Inject;

public class RemoteDeviceDiagnosticActivity extends ThemedActionBarActivity {
    @Inject
    StatusSource presenter;
    @Inject
    RemoteDeviceDiagnosticView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyTheme(this);
        GarneNexApplication.getDiComponent().remoteDeviceDiagnosticComponent(new RemoteDeviceDiagnosticModule(this)).inject(this);
        // The injected view is cast to View, so the implementation that is provided must also be
        // an Android View.
        setContentView((View) view);
        setTitle(R.string.title_activity_remote_device_diagnostics);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribes the view's state observer. onStop unsubscribes it, so no updates arrive while
        // the activity is stopped.
        presenter.subscribe(view.getStateObserver());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The click observer is attached only while resumed. onPause clears it.
        view.setOnDiagnosticActionButtonClickObserver(presenter.getObserver());
    }

    @Override
    protected void onPause() {
        view.clearClickObserver();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.unsubscribe();
        super.onStop();
    }
}
