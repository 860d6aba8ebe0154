/*
 * Shows the whole days since the last reboot as a counter and as a pluralized sentence.
 * setContextualTip converts the tip to days at once, and onCreateView returns no view until that
 * has happened.
 */
package com.garnenex.contextualtips.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnenex.contextualtips.data.model.ContextualTip;
import com.garnenex.contextualtips.data.model.RebootContextualTip;
import com.garvimex.uscellular.android.R;

/**
 * Displays a {@link RebootContextualTip}.
 */
public class RebootContextualTipFragment extends ContextualTipFragment {

    /**
     * -1 marks that no tip has been set; a non-negative uptime never gives fewer than zero days.
     */
    private int daysSinceBoot = -1;

    private TextView detailView;
    private TextView counterView;

    @Override
    public final void setContextualTip(ContextualTip contextualTip) {
        RebootContextualTip rebootTip = (RebootContextualTip) contextualTip;
        daysSinceBoot = rebootTip.getDaysSinceBoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (daysSinceBoot < 0) return null;

        View view = inflater.inflate(R.layout.reboot_contextual_tip_layout, container, false);
        detailView = (TextView) view.findViewById(com.jalrorio.mobilemagnet.R.id.detail);
        counterView = (TextView) view.findViewById(R.id.counter);

        String daysSinceBootStr = String.valueOf(daysSinceBoot);
        // The plural form is chosen by the day count, and each % is replaced with the plain,
        // unformatted number.
        String detail = getResources().getQuantityString(R.plurals.reboot_detail, daysSinceBoot)
                .replace("%", daysSinceBootStr);
        detailView.setText(detail);
        counterView.setText(daysSinceBootStr);

        return view;
    }

}
