/*
 * Shows an app-update alert with one button that sends the user to the store listing for this
 * application. The button label is built by putting the store name resource into the
 * {app_store_name} placeholder. On click, the listener builds a package intent from the package
 * name given by PackageNameProvider, starts it through hostContext and then closes the overlay.
 */
package com.garnenex.diagnostic.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garnenex.base.device.PackageIntentProvider;
import com.garnenex.base.device.PackageNameProvider;
import com.garvimex.uscellular.android.R;

public class AppUpdateAlertFragment extends AlertFragment {
    private Button primaryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        primaryButton = (Button) view.findViewById(R.id.alert_fragment_primary_button);

        return view;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.app_update_alert_fragment;
    }

    @Override
    protected final void bindAlert() {
        super.bindAlert();

        primaryButton.setText(hostContext.getResources().getString(R.string.app_update_alert_primary_action_text).replace("{app_store_name}", hostContext.getResources().getString(R.string.app_store_name)));
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("App update", "Launch app store");
                // Both providers come from factories given hostContext, so the intent target
                // follows whatever package name that provider reports rather than a fixed string.
                hostContext.startActivity(PackageIntentProvider.PackageIntentProviderFactory.create(hostContext).createIntent(PackageNameProvider.PackageNameProviderFactory.create(hostContext).getPackageName()));
                closeOverlay();
            }
        });
    }
}
