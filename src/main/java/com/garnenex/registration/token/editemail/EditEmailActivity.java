/*
 * Hosts the edit email screen and ties its injected presenter, view and email source to the
 * activity lifecycle. onCreate injects them through the application's edit email subcomponent and
 * passes the saved state along, so an email kept across recreation is restored. Observers are
 * attached in onStart and onResume and removed in the matching onStop and onPause, which keeps
 * each pair balanced. onSaveInstanceState stores the current email under "email".
 */
package com.garnenex.registration.token.editemail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garnenex.GarneNexApplication;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.common.util.Maybe;
import com.garnenex.registration.token.editemail.di.EditEmailModule;
import com.garnenex.registration.token.editemail.model.EmailSource;
import com.garnenex.registration.token.editemail.ui.binding.EditEmailBindings;
import com.garnenex.registration.token.editemail.ui.view.EditEmailView;

import javax.inject.Inject;

public class EditEmailActivity extends AppCompatActivity {
    @Inject
    EditEmailBindings presenter;
    @Inject
    EditEmailView view;
    @Inject
    EmailSource gateway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyTheme(this);
        // Injection must run before setContentView, because view stays null until inject fills it.
        GarneNexApplication.getAppComponent()
                .editEmailComponent(new EditEmailModule(this, Maybe.just(savedInstanceState)))
                .inject(this);
        setContentView((View) view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.getValidationResults().addObserver(view.getUpdateObserver());
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.getTextObservable().addObserver(presenter.getSaveObserver());
        view.getSubmitObservable().addObserver(presenter.getSubmitObserver());
    }

    @Override
    protected void onPause() {
        view.getSubmitObservable().deleteObservers();
        view.getTextObservable().deleteObservers();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.getValidationResults().deleteObservers();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one EditEmailModule.provideGateway reads back from the saved
        // state.
        outState.putString("email", gateway.getEmail());
    }
}
