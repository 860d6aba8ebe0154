/*
 * Shows an alert whose single button starts an uninstall of one package whose name is fixed in the
 * code, logs the event, and closes the overlay. No data is read from the bound alert; bindAlert
 * only wires the button after the base binding.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garnenex.base.helper.AppActionHelper;
import com.garvimex.uscellular.android.R;

public class BarclayUninstallAlertFragment extends AlertFragment {
    private Button primaryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        primaryButton = (Button) view.findViewById(R.id.alert_fragment_primary_button);

        return view;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.barclay_uninstall_alert_fragment;
    }

    @Override
    protected final void bindAlert() {
        super.bindAlert();

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("Uninstall barclays cover", "Uninstall");
                // The package name is a fixed literal, so this alert always targets the same app;
                // the overlay closes right after the uninstall request, whatever the user then
                // chooses.
                AppActionHelper.uninstallApp(getContext(), "uk.co.lifestyleservicesgroup.barclays");
                closeOverlay();
            }
        });
    }
}
