package com.garnenex.registration.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A registration step whose content is one layout, named by the subclass and inflated here.
 */
public abstract class TrustERegistrationFragment extends RegistrationFragment {

    protected abstract int getContentLayoutResourceId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentLayoutResourceId(), container, false);
    }

    /**
     * Holding has nothing of its own to disable here; subclasses turn off their inputs.
     */
    @Override
    public void onHold(boolean hold) {
    }
}
