/*
 * Shows a battery forecast tool card with a battery level indicator in the content area and a
 * subtitle telling when the battery runs empty; updateForecast fills both from a ForecastResult.
 */
package com.garnenex.tabbedmore.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import com.garnenex.battery.forecast.model.ForecastResult;
import com.garnenex.battery.forecast.ui.control.BatteryLevelIndicator;
import com.garnenex.common.util.TimeUtils;
import com.garvimex.uscellular.android.R;

public class BatteryForecastToolWidget extends ToolWidget {

    BatteryLevelIndicator levelIndicator;

    public BatteryForecastToolWidget(Context context) {
        super(context);
    }

    public BatteryForecastToolWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryForecastToolWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BatteryForecastToolWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.tool_widget_battery_forecast;
    }

    @Override
    protected final void initViews() {
        levelIndicator = (BatteryLevelIndicator) findViewById(R.id.battery_forecast_level_indicator);
    }

    public final void updateForecast( ForecastResult forecastResult ){
        // The indicator shows the level expected after charging, and invalidate makes it redraw
        // with the new value.
        levelIndicator.setBatteryLevel( forecastResult.batteryLevelAfterCharging );
        levelIndicator.invalidate();
        String subtitleString = getResources().getString(R.string.empty_at_time_day);
        // The template's {estimate_time} becomes the depletion time in h:mm a form, e.g. 9:05 PM,
        // and {estimate_day} becomes the day text TimeUtils derives from the same instant's
        // milliseconds.
        subtitleView.setText(subtitleString.replace("{estimate_time}", TimeUtils.getSimpleDateWithLocale("h:mm a").format(forecastResult.depletionDate))
                .replace("{estimate_day}", TimeUtils.futureDay(getContext() , forecastResult.depletionDate.getTime() )));
    }


}
