/*
 * Irregular-charging alert that supplies its own layout. After the base class binds the alert, it
 * makes the primary action record a tracking event and open the irregular-charging troubleshooting
 * article.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.view.View;

import com.garvimex.uscellular.android.R;

public class InconsistentChargingAlertFragment extends AlertFragment {

    @Override
    protected final int getLayoutResId() {
        return R.layout.inconsistent_charging_alert_fragment_layout;
    }

    @Override
    protected final void bindAlert(){
        super.bindAlert();
        getView().findViewById(R.id.alert_fragment_primary_action).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                trackEvent("Flapping Charger", "Troubleshooting article");
                openArticle("irregular-charging");
            }
        });
    }
}
