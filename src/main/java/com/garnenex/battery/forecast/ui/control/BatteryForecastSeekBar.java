/*
 * AppCompatSeekBar that keeps whatever drawable is passed to setThumb, so BatteryForecastControl
 * can read the thumb's bounds when placing its charge-time label.
 */
package com.garnenex.battery.forecast.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class BatteryForecastSeekBar extends AppCompatSeekBar {

    /**
     * Null until setThumb is called.
     */
    Drawable thumb;

    public BatteryForecastSeekBar(Context context) {
        super(context);
    }

    public BatteryForecastSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryForecastSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;
    }
}
