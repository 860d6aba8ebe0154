package com.garnenex.base.ui.control;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A preference that opens another preference screen, an activity given by its class, when tapped.
 */
public class PreferenceScreenLink extends Preference {
    private Class<?> targetActivity;

    public PreferenceScreenLink(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreferenceScreenLink(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceScreenLink(Context context) {
        super(context);
    }

    public void setTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
        setIntent(new Intent(getContext(), targetActivity));
    }

    public Class<?> getTargetActivity() {
        return targetActivity;
    }
}
