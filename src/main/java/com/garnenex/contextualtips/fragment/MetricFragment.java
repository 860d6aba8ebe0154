/*
 * Shows a Metric as a description, a formatted value and a units label. setContextualTip must be
 * called before the view is created, because onCreateView returns no view while metric is null.
 * Both text helpers pick strings by ValueType and return null for any other type.
 */
package com.garnenex.contextualtips.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnenex.contextualtips.data.model.ContextualTip;
import com.garnenex.contextualtips.data.model.Metric;
import com.garvimex.uscellular.android.R;

import java.text.NumberFormat;

/**
 * Displays a {@link Metric}.
 */
public class MetricFragment extends ContextualTipFragment {

    private Metric metric;

    private TextView descriptionView;
    private TextView valueView;
    private TextView unitsView;

    /**
     * Uses the default locale, so 1234 may show with grouping, as 1,234.
     */
    private NumberFormat formatter = NumberFormat.getInstance();

    @Override
    public final void setContextualTip(ContextualTip contextualTip) {
        metric = (Metric) contextualTip;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (metric == null) return null;

        View view = inflater.inflate(R.layout.metric_contextual_tip_layout, container, false);
        descriptionView = (TextView) view.findViewById(io.intercom.android.sdk.fcm.R.id.description);
        valueView = (TextView) view.findViewById(R.id.value);
        unitsView = (TextView) view.findViewById(R.id.units);

        descriptionView.setText(getDescription(metric));
        valueView.setText(formatter.format(metric.getValue()));
        unitsView.setText(getUnits(metric));

        return view;
    }

    /**
     * Picks the plural form by supportingValue and puts the formatted number in place of every %
     * in the resource text. For example, 3 scans selects the plural form for 3, with 3 inserted.
     */
    private String getDescription(Metric metric) {
        if (metric.getValueType() == Metric.ValueType.SCANS_PERFORMED) {
            int numScans = metric.getSupportingValue();
            String numScansStr = formatter.format(numScans);
            return getResources().getQuantityString(R.plurals.metric_scans_performed_description, numScans)
                    .replace("%", numScansStr);
        }
        return null;
    }

    private String getUnits(Metric metric) {
        if (metric.getValueType() == Metric.ValueType.SCANS_PERFORMED) {
            // The units plural follows value, not supportingValue, so the two strings can take
            // different forms.
            return getResources().getQuantityString(R.plurals.metric_scans_performed_units, metric.getValue());
        }
        return null;
    }

}
