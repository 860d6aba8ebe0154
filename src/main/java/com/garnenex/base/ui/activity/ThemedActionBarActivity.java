/*
 * Base activity that applies the app theme and the themed action bar color in onCreate and sets a
 * white-tinted back arrow as the up indicator. Subclasses later change the bar through showIcon
 * and setActionBarColor.
 */
package com.garnenex.base.ui.activity;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.garnenex.base.device.CarrierChecker;
import com.garnenex.base.helper.ActivityHelper;
import com.garvimex.uscellular.android.R;

public abstract class ThemedActionBarActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyTheme(this);
        setActionBarColor(ActivityHelper.getActionBarColor(this));

        // mutate() gives this drawable its own state, so the white filter does not change other
        // users of the same resource.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back_arrow).mutate();
        upArrow.setColorFilter(new LightingColorFilter(Color.WHITE, Color.WHITE));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    /**
     * When shouldShow is true, home display is enabled with the logo and the method returns early.
     * Otherwise home display is turned off and the icon is cleared.
     */
    protected void showIcon(boolean shouldShow) {
        if (shouldShow) {
            new CarrierChecker();
            String carrierName = "pts";
            if (!carrierName.equalsIgnoreCase("tmobileBusiness")) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setIcon(R.drawable.actionbar_logo);
                return;
            }
        }
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setIcon(null);
    }

    protected void setActionBarColor(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        // Without a support action bar this does nothing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(colorDrawable);
        }
    }
}
