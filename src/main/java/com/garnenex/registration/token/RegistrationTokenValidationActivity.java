/*
 * Hosts token validation as a view and a presenter that talk through observables. onCreate injects
 * both through the registration token component, which is built with this activity and its
 * launching intent, and sets the view as the content. Observers are attached in onStart and
 * onResume and removed in the matching onStop and onPause.
 */
package com.garnenex.registration.token;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garnenex.GarneNexApplication;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.registration.token.di.RegistrationTokenValidationModule;
import com.garnenex.registration.token.ui.presenter.ValidationPresenter;
import com.garnenex.registration.token.ui.view.TokenValidationView;

import javax.inject.Inject;

public class RegistrationTokenValidationActivity extends AppCompatActivity {

    @Inject
    TokenValidationView view;

    @Inject
    ValidationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.applyTheme(this);
        GarneNexApplication.getDiComponent()
                .registrationTokenComponent(new RegistrationTokenValidationModule(this, getIntent()))
                .inject(this);
        // The injected view must be an Android View, or this cast fails.
        setContentView((View) view);
    }

    @Override
    protected void onStart() {
        super.onStart();

        presenter.getStateObservable().addObserver(view.getStateObserver());
    }

    @Override
    protected void onResume() {
        super.onResume();

        view.getClickObservable().addObserver(presenter.getStateObserver());
    }

    @Override
    protected void onPause() {
        // Clearing the observers here stops clicks from reaching the presenter while paused and
        // keeps each onResume from stacking a second observer.
        view.getClickObservable().deleteObservers();

        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.getStateObservable().deleteObservers();

        super.onStop();
    }
}
