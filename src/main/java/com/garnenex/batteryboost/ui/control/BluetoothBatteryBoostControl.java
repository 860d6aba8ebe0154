/*
 * Bluetooth row of the boost panel. It keeps the base control's subtitle, color and toggle
 * handling and adds a state-specific title, setting the bt_boosted or bt_unboosted string after
 * the base setter runs.
 */
package com.garnenex.batteryboost.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import com.garvimex.uscellular.android.R;

public class BluetoothBatteryBoostControl extends BatteryBoostControl {

    public BluetoothBatteryBoostControl(Context context) {
        this(context, null, 0);
    }

    public BluetoothBatteryBoostControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BluetoothBatteryBoostControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BluetoothBatteryBoostControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setBoosted() {
        super.setBoosted();
        titleView.setText(getResources().getString(R.string.bt_boosted));
    }

    @Override
    public void setUnboosted() {
        super.setUnboosted();
        titleView.setText(getResources().getString(R.string.bt_unboosted));
    }

    /**
     * Read by the base constructor, before this class's constructor body runs.
     */
    @Override
    protected final int getIconResource() {
        return R.drawable.ic_action_bluetooth;
    }

    /**
     * Sent as the WHICH property of the toggle analytics event.
     */
    @Override
    protected final String getAnalyticsName() {
        return "bluetooth";
    }

}
