/*
 * Shows a battery forecast made of a level icon, a message saying when the battery runs out, and a
 * slider whose charge-time label follows its thumb. The owner wires the slider through
 * setOnSeekBarChangeListener and passes each new ForecastResult to updateForecast. updateForecast
 * sets the message color from the after-charging level, switches the slider between its full and
 * chargeable looks, and moves the label.
 */
package com.garnenex.battery.forecast.ui.control;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.FloatRange;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.ui.util.DensityUtils;
import com.garnenex.battery.forecast.model.ForecastResult;
import com.garnenex.common.util.TimeUtils;
import com.garvimex.uscellular.android.R;

public class BatteryForecastControl extends LinearLayout {

    private Context context;

    private TextView estimateView;
    private BatteryLevelIndicator levelIndicator;
    private TextView chargeTimeView;

    private BatteryForecastSeekBar seekBar;

    public BatteryForecastControl(Context context) {
        this(context, null);
    }

    public BatteryForecastControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BatteryForecastControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates into this view. The lookups below only work if the layout provides each ID, and
        // updateForecast uses the results without null checks.
        inflate(context, R.layout.battery_forecast_control, this);
        this.context = context;
        levelIndicator = (BatteryLevelIndicator) findViewById(R.id.battery_forecast_level_indicator);
        estimateView = (TextView) findViewById(R.id.battery_forecast_estimate);
        chargeTimeView = (TextView) findViewById(R.id.battery_forecast_charge_time);
        seekBar = (BatteryForecastSeekBar) findViewById(R.id.battery_forecast_slider);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(listener);
        }
    }

    public final void updateForecast(
            @FloatRange(from = 0, to = 1) float currentLevel,
            ForecastResult forecastResult
    ) {
        // The icon shows the level after charging, not currentLevel; currentLevel only decides
        // whether the full-battery branch below runs.
        levelIndicator.setBatteryLevel(forecastResult.batteryLevelAfterCharging);
        levelIndicator.invalidate();

        String dateFormatted = TimeUtils.futureDay(context, forecastResult.depletionDate.getTime());
        // The pattern h:mm a yields text such as 3:05 PM, which replaces {time} in the message,
        // while futureDay's text replaces {day}.
        String timeFormatted = TimeUtils.getSimpleDateWithLocale("h:mm a")
                .format(forecastResult.depletionDate);

        estimateView.setText(
                getResources().getString(R.string.battery_forecast_dead_time)
                        .replace("{day}", dateFormatted)
                        .replace("{time}", timeFormatted)
        );
        // A level of 0.15 or less picks primary_alert, 0.85 or more picks help, and anything
        // between picks alert. For example, 0.5 gives alert and exactly 0.15 gives primary_alert.
        estimateView.setTextColor(ContextCompat.getColor(context, forecastResult.batteryLevelAfterCharging <= 0.15f
                ? R.color.primary_alert
                : forecastResult.batteryLevelAfterCharging >= 0.85f
                ? R.color.help
                : R.color.alert));

        // The bounds are saved before either branch swaps the progress drawable and are put back
        // below, because the replacement drawable does not carry the old one's bounds.
        Rect bounds = seekBar.getProgressDrawable().getBounds();
        if (currentLevel >= 1) {
            seekBar.setEnabled(false);
            // A full battery parks the disabled thumb at half of max, for example 50 of 100.
            seekBar.setProgress((int) ((float) seekBar.getMax() * 0.5f));
            seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_horizontal_disabled));
            chargeTimeView.setText(R.string.forecast_full);
            chargeTimeView.setTextColor(ContextCompat.getColor(context, R.color.light_accent));
            chargeTimeView.setBackgroundResource(R.drawable.roundrect_stroke_light_accent);
        } else {
            seekBar.setEnabled(true);
            seekBar.setProgressDrawable(ActivityHelper.getDrawableFromAttr(context, R.attr.progressHorizontal));
            chargeTimeView.setText(TimeUtils.humanFormatHourMinute(context, forecastResult.chargingDuration));
            chargeTimeView.setTextColor(ActivityHelper.getTextColor(context));
            chargeTimeView.setBackgroundResource(ActivityHelper.getResourceIdFromAttr(context, R.attr.forecastChargeTimeBackground));
        }
        seekBar.getProgressDrawable().setBounds(bounds);

        // Place the charge time label under the slider thumb, kept within the slider's padding
        LayoutParams params = new LayoutParams(DensityUtils.dpToPx(context.getResources(), 180), LayoutParams.WRAP_CONTENT);
        int centerX = seekBar.thumb.getBounds().centerX();
        int left = seekBar.getPaddingLeft();
        int viewWidth = chargeTimeView.getWidth();
        int width = seekBar.getWidth() - seekBar.getPaddingRight() - seekBar.getPaddingLeft();
        if (!seekBar.isEnabled()) {
            params.gravity = Gravity.CENTER;
        } else {
            int target = centerX - viewWidth / 2;
            // Zero widths mean the views have not been laid out yet, so the label falls back to
            // the left padding as its margin. Example: padding 32 on each side, slider 632 wide
            // (track 568), label 120 wide. A thumb center of 300 gives target 240 and a left
            // margin of 256. A center of 540 reaches 600, which is at least 568, so the label
            // aligns right with a 32 right margin. A center of 60 gives target 0 and a margin of
            // 32.
            if (target > left && viewWidth != 0 && seekBar.getWidth() != 0) {
                if (centerX + viewWidth / 2 >= width) {
                    params.gravity = Gravity.RIGHT;
                    params.setMargins(0, 0, left, 0);
                } else {
                    params.setMargins(target + left / 2, 0, left, 0);
                }
            } else {
                params.setMargins(left, 0, 0, 0);
            }
        }
        chargeTimeView.setLayoutParams(params);
    }

}
