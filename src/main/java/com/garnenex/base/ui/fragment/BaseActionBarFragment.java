/*
 * Abstract fragment whose subclasses supply a title string and layout resource id.
 */
package com.garnenex.base.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseActionBarFragment extends Fragment {

    public abstract String getTitleText();

    public abstract int getLayoutId();

}
