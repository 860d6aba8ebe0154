package com.garnenex.diagnostic.ui.fragment;

import com.garvimex.uscellular.android.R;

/**
 * Alert about a rooted device; its main action opens a troubleshooting article.
 */
public class RootedAlertFragment extends ArticleAlertFragment {

    public RootedAlertFragment() {
        super(R.layout.rooted_alert_fragment_layout, "Rooted Device", "rooted-device");
    }
}
