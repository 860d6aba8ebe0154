/*
 * Base for the registration steps: it keeps the host as a RegistrationListener and passes account
 * and carrier results straight to it. Subclasses call verifyRegistrationProvider from onAttach and
 * use the argument keys below, and each step supplies its own onHold and isBackEnabled.
 */
package com.garnenex.registration.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.garnenex.common.util.Callback;
import com.garnenex.registration.data.model.AccountInfo;
import com.garnenex.registration.data.model.CarrierSelectionItem;
import com.garnenex.registration.listener.RegistrationListener;

/**
 * Base for registration steps; the host activity must implement RegistrationListener, and
 * the forwarding methods need onAttach to have set it.
 */
public abstract class RegistrationFragment extends Fragment {

    /**
     * Argument keys that AccountFragment.newInstance writes and its onCreate reads back.
     */
    public static final String EXTRAS_OVERRIDE_NUMBER = "extras_override_number";
    public static final String EXTRAS_HAS_EXISTING_ACCOUNT = "extras_has_existing_account";
    public static final String EXTRAS_PASSWORD = "extras_password";

    /**
     * Package-private and null until verifyRegistrationProvider succeeds; the forwarding methods
     * dereference it.
     */
    RegistrationListener registrationProgressListener;

    /**
     * Called with true to disable the step's inputs and with false to enable them.
     */
    public abstract void onHold(boolean hold);

    /**
     * A failed cast is rethrown as a RuntimeException that names the activity.
     */
    protected void verifyRegistrationProvider(Activity activity) {
        try {
            registrationProgressListener = (RegistrationListener) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException(activity.toString()
                    + "must implement RegistrationListener");
        }
    }

    /**
     * Arguments and callback are passed on unchanged; the callback is how the caller learns that
     * the request ended.
     */
    protected void onAccountFinished(AccountInfo accountInfo, boolean hasExistingAccount, final Callback<Void> cb) {
        registrationProgressListener.OnAccountFinished(accountInfo, hasExistingAccount, cb);
    }

    protected void onAccountSkipped(AccountInfo accountInfo, final Callback<Void> cb) {
        registrationProgressListener.OnAccountSkipped(accountInfo, cb);
    }

    protected void onCarrierSelected(CarrierSelectionItem carrierSelection) {
        registrationProgressListener.OnCarrierSelected(carrierSelection);
    }

    public abstract boolean isBackEnabled();

}
