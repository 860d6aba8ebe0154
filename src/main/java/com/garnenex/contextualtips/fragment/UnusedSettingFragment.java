/*
 * Shows a description and an icon for an UnusedSetting. setContextualTip must run before view
 * creation, or onCreateView returns no view. Each enum value maps to its own string and drawable
 * resources.
 */
package com.garnenex.contextualtips.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenex.contextualtips.data.model.ContextualTip;
import com.garnenex.contextualtips.data.model.UnusedSetting;
import com.garvimex.uscellular.android.R;

/**
 * Displays an {@link UnusedSetting}.
 */
public class UnusedSettingFragment extends ContextualTipFragment {

    private UnusedSetting setting;

    private TextView descriptionView;
    private ImageView iconView;

    @Override
    public final void setContextualTip(ContextualTip contextualTip) {
        setting = (UnusedSetting) contextualTip;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (setting == null) return null;

        View view = inflater.inflate(R.layout.unused_setting_layout, container, false);
        descriptionView = (TextView) view.findViewById(R.id.setting_description);
        iconView = (ImageView) view.findViewById(android.support.v4.R.id.icon);

        // Only BLUETOOTH sets the text and icon; any other value would keep what the layout
        // defines.
        if (setting == UnusedSetting.BLUETOOTH) {
            descriptionView.setText(R.string.unused_setting_bluetooth);
            iconView.setImageResource(R.drawable.contextual_bluetooth);
        }

        return view;
    }

}
