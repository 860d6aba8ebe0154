/*
 * Screen-timeout row of the boost panel; its state setters take the timeout value and show it in
 * the title, with Integer.MAX_VALUE displayed as always on.
 */
package com.garnenex.batteryboost.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import com.garnenex.common.util.TimeUtils;
import com.garvimex.uscellular.android.R;

public class TimeoutBatteryBoostControl extends BatteryBoostControl {

    public TimeoutBatteryBoostControl(Context context) {
        this(context, null, 0);
    }

    public TimeoutBatteryBoostControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeoutBatteryBoostControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimeoutBatteryBoostControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overloads, not overrides: the inherited no-argument setters leave the title unchanged.
     */
    public void setBoosted(long timeout) {
        super.setBoosted();
        titleView.setText(formatTimeoutText(timeout));
    }

    public void setUnboosted(long timeout) {
        super.setUnboosted();
        // If we get the always timeout value, we need to set the title to always on
        titleView.setText(formatTimeoutText(timeout));
    }

    /**
     * MAX_VALUE is compared as a long, so only exactly 2147483647 selects the always_on text. Any
     * other value goes through TimeUtils' short hour-minute format, and either result fills the
     * timeout_boost string.
     */
    private String formatTimeoutText(long timeout) {
        String alwaysText = timeout == Integer.MAX_VALUE ?
                getResources().getString(R.string.always_on) : TimeUtils.humanFormatHourMinuteShort(getContext(), timeout);
        return getResources().getString(R.string.timeout_boost, alwaysText);
    }

    @Override
    protected final int getIconResource() {
        return R.drawable.ic_action_timeout;
    }

    /**
     * Name sent with the toggle analytics event.
     */
    @Override
    protected final String getAnalyticsName() {
        return "timeout";
    }

}
