package com.garnenex.diagnostic.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garvimex.uscellular.android.R;

/**
 * Alert about the battery lasting less than it should; its main action opens a troubleshooting article.
 */
public class PoorBatteryPerformanceAlertFragment extends AlertFragment {

    private Button primaryButton;
    private Button moreButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        primaryButton = (Button) view.findViewById(R.id.alert_fragment_primary_button);
        moreButton = (Button) view.findViewById(R.id.alert_fragment_more_button);

        return view;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.poor_battery_performance_alert_fragment_layout;
    }

    @Override
    protected final void bindAlert() {
        super.bindAlert();

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("Battery Performance", "Troubleshooting article");
                openArticle("battery-performance");
            }
        });

        moreButton.setText(R.string.ignore);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmIgnore("Battery Performance");
            }
        });
    }
}
