/*
 * Screen-brightness row of the boost panel, adding a boosted title and an unboosted title that
 * shows the current brightness as a percentage.
 */
package com.garnenex.batteryboost.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import com.garvimex.uscellular.android.R;

public class BrightnessBatteryBoostControl extends BatteryBoostControl {

    public BrightnessBatteryBoostControl(Context context) {
        this(context, null, 0);
    }

    public BrightnessBatteryBoostControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrightnessBatteryBoostControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrightnessBatteryBoostControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setBoosted() {
        super.setBoosted();
        titleView.setText(getResources().getString(R.string.screen_boosted));
    }

    /**
     * Overload rather than override: the inherited no-argument setUnboosted changes only the
     * subtitle and toggle. x is scaled with 255 as 100% and truncated, e.g. 128 gives 50%.
     */
    public void setUnboosted(int x) {
        super.setUnboosted();
        String value = String.valueOf((int) (((double) x / 255.0) * 100)) + "%";
        String title = getResources().getString(R.string.screen_unboosted, value);
        titleView.setText(title);
    }

    @Override
    protected final int getIconResource() {
        return R.drawable.ic_action_brightness_device;
    }

    /**
     * Sent as the WHICH property of the toggle analytics event.
     */
    @Override
    protected final String getAnalyticsName() {
        return "brightness";
    }

}
