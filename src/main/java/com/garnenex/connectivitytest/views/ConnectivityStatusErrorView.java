/*
 * Shows a connectivity error message with a single action button, inflated from a layout into this
 * frame. Each setError method rewrites both the description and the button label for one case. A
 * failure to enable a network and a failure to reach servers both offer retry, while having no
 * available networks offers wifi settings. The click listener is set separately and stays the same
 * across cases, so the caller decides what the button does for the case it last showed.
 */
package com.garnenex.connectivitytest.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvimex.uscellular.android.R;

import java.util.Locale;

public class ConnectivityStatusErrorView extends FrameLayout {

    public ConnectivityStatusErrorView(Context context) {
        this(context, null, 0);
    }

    public ConnectivityStatusErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectivityStatusErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ConnectivityStatusErrorView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.connectivity_status_error, this);
        description = (TextView) findViewById(R.id.connectivity_status_error_description);
        button = (TextView) findViewById(R.id.connectivity_status_error_button);
    }

    public void setErrorEnabling(int connectionType) {
        // Type 0 is cellular, anything else wifi
        String errorMessage = getResources().getString(R.string.connectivity_error_message_enabling,
                connectionType == 0 ?
                getResources().getString(R.string.cellular) :
                getResources().getString(R.string.wifi));
        // Upper-cases only the first character, using the default locale, and leaves the rest as
        // formatted. The formatted message must be at least one character long, or substring
        // throws.
        errorMessage = errorMessage.substring(0, 1).toUpperCase(Locale.getDefault()) + errorMessage.substring(1);

        description.setText(errorMessage);
        button.setText(getResources().getString(R.string.retry));
    }

    public void setErrorReachingServers() {
        description.setText(getResources().getString(
                R.string.connectivity_error_message_servers));
        button.setText(getResources().getString(R.string.retry));
    }

    public void setErrorNoNetworks() {
        description.setText(getResources().getString(
                R.string.connectivity_error_message_no_networks));
        button.setText(getResources().getString(R.string.wifi_settings));
    }

    /**
     * Replaces any earlier listener; this one listener serves every error case.
     */
    public void setHelpButtonOnClickListener(View.OnClickListener onClickListener) {
        button.setOnClickListener(onClickListener);
    }

    private TextView description;
    private TextView button;
}
