/*
 * Hosts the phone number verification request screen and connects an injected view and presenter
 * across the lifecycle. onCreate injects both through a per-activity subcomponent and installs the
 * view as content. onStart subscribes the view to presenter state, onResume connects the view's
 * input observers to presenter streams, onPause removes them, and onStop resets the presenter.
 * Results from the hint picker and the update screen, and back and up navigation, are pushed into
 * presenter streams rather than handled here.
 */
package com.garnenex.verify.request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.auth.api.credentials.Credential;
import com.garnenex.GarneNexApplication;
import com.garnenex.base.ui.activity.ThemedActionBarActivity;
import com.garnenex.common.util.Maybe;
import com.garnenex.verify.request.inject.VerificationRequestModule;
import com.garnenex.verify.request.ui.presenter.VerificationView;
import com.garnenex.verify.request.ui.view.VerificationRequestView;

import javax.inject.Inject;

/**
 * Activity for requesting phone number verification.
 */
public class VerificationRequestActivity extends ThemedActionBarActivity {

    /**
     * These request codes tell apart the two kinds of activity result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_HINT = 19;
    private static final int REQUEST_CODE_UPDATE = 91;

    @Inject
    VerificationRequestView view;

    @Inject
    VerificationView presenter;

    @Override
    protected void onCreate(final Bundle state) {
        super.onCreate(state);

        // Injection must come before setContentView, because view is null until the component
        // fills it; the module receives this activity and its launch intent.
        GarneNexApplication.getAppComponent()
                .verificationRequestComponent(new VerificationRequestModule(this, getIntent()))
                .inject(this);

        // The injected VerificationRequestView implementation must also be an android View, or
        // this cast throws ClassCastException.
        setContentView((View) view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.observeState(view.getStateObserver());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Observers are attached in onResume and detached in onPause, so view events reach the
        // presenter only while the screen is in the foreground.
        view.setLineNumberChangesObserver(presenter.phoneNumberStream());
        view.setSubmitButtonTapsObserver(presenter.loadingStream());
        view.setLineNumberInputTapsObserver(presenter.codeSentStream());
    }

    @Override
    protected void onPause() {
        view.clearLineNumberInputTapsObserver();
        view.clearSubmitButtonTapsObserver();
        view.clearLineNumberChangesObserver();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // This reset pairs with the observeState call made in onStart.
        presenter.reset();
        super.onStop();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_CODE_HINT) {
            // A successful hint pick carries a Credential whose id is forwarded as the phone
            // number. A cancel or a missing extra sends an empty string instead, so the stream
            // receives a value either way.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("com.google.android.gms.credentials.Credential")) {
                final Credential resource = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                presenter.phoneNumberStream().next(resource.getId());
            } else {
                presenter.phoneNumberStream().next("");
            }
        } else if (requestCode == REQUEST_CODE_UPDATE) {
            // The update screen's result becomes Maybe.just of its "id" extra, or Maybe.nothing
            // when the screen was cancelled or returned no id.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id")) {
                final String phoneNumber = data.getStringExtra("id");
                presenter.errorStream().next(Maybe.just(phoneNumber));
            } else {
                presenter.errorStream().next(Maybe.nothing());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar's up button takes the same path as the back key.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity does not finish here; the back press
        // is reported to the presenter as a null on verifiedStream.
        presenter.verifiedStream().next(null);
    }

}
