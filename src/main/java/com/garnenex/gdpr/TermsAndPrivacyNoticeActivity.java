/*
 * Hosts the terms and privacy notice screen, getting its view and presenter from the application's
 * DI subcomponent and linking them as observers of each other. The presenter-to-view link lasts
 * from onStart to onStop, and the view-to-presenter link only from onResume to onPause, so user
 * input reaches the presenter only while the screen is in the foreground.
 */
package com.garnenex.gdpr;

import android.os.Bundle;
import android.view.View;

import com.garnenex.GarneNexApplication;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.gdpr.di.GdprModule;
import com.garnenex.gdpr.ui.presenter.ConsentViewModel;
import com.garnenex.gdpr.ui.view.TermsAndPrivacyNoticeView;

import javax.inject.Inject;

/**
 * Terms of use (TOU) screen
 */
public class TermsAndPrivacyNoticeActivity extends BaseActionBarActivity {
    @Inject
    ConsentViewModel presenter;
    @Inject
    TermsAndPrivacyNoticeView view;
    private ClientFeatureStore state;

    /**
     * Configure the activity
     *
     * @param savedInstanceState {@link Bundle}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = CoreDatabase.getInstance(this).getClientFeatureDao();
        showIcon(!state.isEnabled("custom_diagnostic_nav_bar"));
        // Injection has to run before setContentView, because the view field is still null until
        // the subcomponent fills it.
        GdprModule module = new GdprModule(this);
        GarneNexApplication.getDiComponent().termsAndPrivacyComponent(module).inject(this);
        // The cast depends on the injected view implementation also being an Android View.
        setContentView((View) view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.getObservable().addObserver(view.getObserver());
    }

    @Override
    public void onResume() {
        super.onResume();
        view.getObservable().addObserver(presenter.getObserver());
    }

    @Override
    public void onPause() {
        // deleteObservers removes every observer of the view, not only the presenter's.
        view.getObservable().deleteObservers();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.getObservable().deleteObservers();
        super.onStop();
    }

    /**
     * The empty body swallows Back, so this notice cannot be dismissed that way.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected String getAnalyticsId() {
        return null;
    }
}
