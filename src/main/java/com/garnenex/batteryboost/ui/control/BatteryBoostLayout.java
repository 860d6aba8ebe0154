/*
 * Hosts the five boost controls inflated from one layout plus a boost-all button, and exposes the
 * controls so a caller can set their states and attach listeners. Once updateBoostAllButton runs,
 * the button is enabled while any control is unboosted. A tap logs an analytics event, forwards to
 * the optional external listener and disables the button until the next update.
 */
package com.garnenex.batteryboost.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garvimex.uscellular.android.R;

public class BatteryBoostLayout extends FrameLayout {
    private SilentModeBatteryBoostControl silentModeControl;
    private TimeoutBatteryBoostControl timeoutControl;
    private BrightnessBatteryBoostControl brightnessControl;
    private WifiBatteryBoostControl wifiControl;
    private BluetoothBatteryBoostControl bluetoothControl;
    private Button boostAllButton;

    /**
     * Optional; while it is null, boost-all taps are only tracked and then disable the button.
     */
    private OnClickListener externalClickListener;

    public BatteryBoostLayout(Context context) {
        this(context, null, 0);
    }

    public BatteryBoostLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryBoostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public BatteryBoostLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.battery_boost_layout, this);

        // The casts assume the layout places these ids on the matching control classes; a mismatch
        // throws ClassCastException.
        silentModeControl = (SilentModeBatteryBoostControl) findViewById(R.id.boost_control_silent_mode);
        timeoutControl = (TimeoutBatteryBoostControl) findViewById(R.id.boost_control_timeout);
        brightnessControl = (BrightnessBatteryBoostControl) findViewById(R.id.boost_control_brightness);
        wifiControl = (WifiBatteryBoostControl) findViewById(R.id.boost_control_wifi);
        bluetoothControl = (BluetoothBatteryBoostControl) findViewById(R.id.boost_control_bluetooth);

        boostAllButton = (Button) findViewById(R.id.boost_all_button);
        boostAllButton.setOnClickListener(boostAllClickListener);

        externalClickListener = null;
    }

    public final SilentModeBatteryBoostControl getSilentModeControl() {
        return silentModeControl;
    }

    public final TimeoutBatteryBoostControl getTimeoutControl() {
        return timeoutControl;
    }

    public final BrightnessBatteryBoostControl getBrightnessControl() {
        return brightnessControl;
    }

    public final WifiBatteryBoostControl getWifiControl() {
        return wifiControl;
    }

    public final BluetoothBatteryBoostControl getBluetoothControl() {
        return bluetoothControl;
    }

    /**
     * Replaces any previous listener; passing null stops forwarding.
     */
    public void setOnBoostAllClickListener(OnClickListener listener) {
        this.externalClickListener = listener;
    }

    /**
     * Enabled if at least one control is not boosted, e.g. only wifi unboosted still enables it;
     * all five boosted disables it.
     */
    public final void updateBoostAllButton() {
        boostAllButton.setEnabled(
                !silentModeControl.isBoosted()
                        || !timeoutControl.isBoosted()
                        || !brightnessControl.isBoosted()
                        || !wifiControl.isBoosted()
                        || !bluetoothControl.isBoosted()
        );
    }

    /**
     * Analytics is tracked before forwarding on every tap.
     */
    private OnClickListener boostAllClickListener = new OnClickListener() {
        public void onClick(View v) {
            AnalyticsHelper.getAnalyticsTracker(getContext()).track(
                    new Analytic.Builder()
                            .withEvent(Analytic.Event.BOOST_ALL_TAPPED)
                            .build()
            );
            if (externalClickListener != null) {
                externalClickListener.onClick(v);
            }
            // Disabled after forwarding whether or not a listener is set, and it stays so until
            // updateBoostAllButton runs.
            boostAllButton.setEnabled(false);
        }
    };
}
