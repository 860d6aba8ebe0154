package com.garnenex.contextualtips.fragment;

import android.support.v4.app.Fragment;

import com.garnenex.contextualtips.data.model.ContextualTip;

/**
 * A {@link Fragment} that displays a contextual tip.
 */
public abstract class ContextualTipFragment extends Fragment {

    /**
     * Injects the contextual tip to be displayed.
     */
    public abstract void setContextualTip(ContextualTip contextualTip);

}
