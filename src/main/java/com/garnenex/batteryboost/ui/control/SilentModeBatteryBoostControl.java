/*
 * Sound row of the boost panel, tracked under the analytics name silent. It reuses the base toggle
 * handling and sets the sound_boosted or sound_unboosted title after each base state setter.
 */
package com.garnenex.batteryboost.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import com.garvimex.uscellular.android.R;

public class SilentModeBatteryBoostControl extends BatteryBoostControl {

    public SilentModeBatteryBoostControl(Context context) {
        this(context, null, 0);
    }

    public SilentModeBatteryBoostControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SilentModeBatteryBoostControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SilentModeBatteryBoostControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The base setter runs first, so the subtitle, color and toggle are set before the title.
     */
    @Override
    public void setBoosted() {
        super.setBoosted();
        titleView.setText(getResources().getString(R.string.sound_boosted));
    }

    @Override
    public void setUnboosted() {
        super.setUnboosted();
        titleView.setText(getResources().getString(R.string.sound_unboosted));
    }

    /**
     * Called by the base constructor before this class is fully built, so it returns a constant.
     */
    @Override
    protected final int getIconResource() {
        return R.drawable.ic_action_sound_100;
    }

    @Override
    protected final String getAnalyticsName() {
        return "silent";
    }

}
