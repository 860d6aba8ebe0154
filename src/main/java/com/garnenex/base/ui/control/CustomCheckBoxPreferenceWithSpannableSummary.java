/*
 * A checkbox preference row whose value changes only through the checkbox itself, not a click on
 * the row. Each toggle updates the preference and stores the analytics consent. It then
 * initializes analytics and reports the consent asynchronously with the device id. The summary
 * shows the consent text over several lines with tappable links.
 */
package com.garnenex.base.ui.control;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.deviceupdate.consent.ConsentsManager;
import com.garnenex.common.util.Callback;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.registration.ui.fragment.SpannableRegistration;

public class CustomCheckBoxPreferenceWithSpannableSummary extends CustomCheckBoxPreference {

    private CheckBoxPreference preference;

    public CustomCheckBoxPreferenceWithSpannableSummary(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomCheckBoxPreferenceWithSpannableSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBoxPreferenceWithSpannableSummary(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Stored on every bind so the anonymous listener below can reach this preference.
        preference = this;

        CheckBox checkbox = (CheckBox) view.findViewById(android.R.id.checkbox);
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        // Multi-line so the longer consent text wraps instead of being cut to one line.
        summary.setSingleLine(false);

        // Disable preference click to set the value
        view.setOnClickListener(null);

        // Set CheckBox click listener
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = ((CheckBox) v);
                // The preference value is set from the checkbox first; the consent is stored next,
                // and analytics is initialized only after that.
                preference.setChecked(checkBox.isChecked());

                // Set the value
                GdprPreferences.create(getContext()).setAnalyticsConsented(checkBox.isChecked());

                // Init analytics
                AnalyticsHelper.initializeAnalytics(getContext());

                // Report the consent value
                ConsentsManager.getInstance().sendAnalyticsConsentsAsync(
                        getContext(),
                        new Callback() {
                            // The result of the consent report is ignored.
                            @Override
                            protected void onComplete(Object result) {
                                // Nothing more to do
                            }
                        },
                        CoreMetadata.getInstance(getContext()).getDeviceId());
            }
        });

        // Set the summary with clickable URL links
        summary.setText(SpannableRegistration.getAnalyticsConsentTextGDPR(getContext()));
        summary.setClickable(true);
        // LinkMovementMethod lets taps on the link spans in the summary be handled.
        summary.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
