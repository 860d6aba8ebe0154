/*
 * Shows a "connected to" line for cellular or wifi plus the current network's name, both inflated
 * from a layout into this frame. The two label strings are built once at construction, and
 * showConnection sets both texts in one call.
 */
package com.garnenex.connectivitytest.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvimex.uscellular.android.R;

public class ConnectivityStatusConnectedView extends FrameLayout {

    public ConnectivityStatusConnectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Package-private, so code outside this package can only use the two-argument constructor,
     * which is the one layout inflation calls.
     */
    ConnectivityStatusConnectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.connectivity_status_connected, this);
        typeText = (TextView) findViewById(R.id.connectivity_status_connected_type_text);
        nameText = (TextView) findViewById(R.id.connectivity_status_connected_name_text);

        // Index 0 is cellular, 1 is wifi
        labels = new String[2];
        labels[0] = getResources().getString(R.string.connected_to,
                getResources().getString(R.string.cellular));
        labels[1] = getResources().getString(R.string.connected_to,
                getResources().getString(R.string.wifi));
    }

    final void showConnection(int connectionType, String networkName) {
        setTypeText(connectionType);
        nameText.setText(networkName);
    }

    /**
     * connectionType indexes the two labels, so any value other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    final void setTypeText(int connectionType) {
        typeText.setText(labels[connectionType]);
    }

    final TextView getNameText() {
        return nameText;
    }

    private TextView typeText;
    private TextView nameText;
    private String[] labels;
}
