/*
 * Shows a rotating spinner and a "connecting to" label for cellular or wifi, inflated from a
 * layout into this frame. Every constructor runs the same setup: inflate the layout, attach the
 * spinner animation, then build both label strings once, so setConnectingTo only has to pick one.
 */
package com.garnenex.connectivitytest.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvimex.uscellular.android.R;

public class ConnectivityStatusConnectingView extends FrameLayout {

    public ConnectivityStatusConnectingView(Context context) {
        this(context, null, 0);
    }

    public ConnectivityStatusConnectingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectivityStatusConnectingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ConnectivityStatusConnectingView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflation has to come first because both init steps look up child views that it creates.
     */
    private void initViews() {
        inflate(getContext(), R.layout.connectivity_status_connecting, this);
        initSpinner();
        initText();
    }

    private void initSpinner() {
        spinner = (ImageView) findViewById(R.id.connectivity_status_connecting_spinner);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_about_center);
        // Overrides whatever duration the animation resource declares, so the spin timing is fixed
        // here at 2000 ms.
        animation.setDuration(2000);
        spinner.setAnimation(animation);
    }

    private void initText() {
        typeText = (TextView) findViewById(R.id.connectivity_status_connecting_type_text);
        // Index 0 is cellular, 1 is wifi
        labels = new String[2];
        labels[0] = getResources().getString(R.string.connecting_to,
                getResources().getString(R.string.cellular));
        labels[1] = getResources().getString(R.string.connecting_to,
                getResources().getString(R.string.wifi));
    }

    /**
     * Values other than 0 or 1 throw ArrayIndexOutOfBoundsException from the labels lookup.
     */
    public void setConnectingTo(int connectionType) {
        typeText.setText(labels[connectionType]);
    }

    private ImageView spinner;
    private TextView typeText;
    private String[] labels;
}
