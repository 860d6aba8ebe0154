/*
 * Base switch row for one battery-saving setting: an icon, a title, a colored subtitle and a
 * toggle whose checked state means the setting is not boosted. Construction inflates the layout,
 * reads two colors from styled attributes and two fixed subtitle labels. Subclasses supply the
 * icon and analytics name, and usually the title. A tap logs an analytics event, notifies every
 * registered listener, and disables the toggle until the owner calls setBoosted or setUnboosted to
 * re-enable it.
 */
package com.garnenex.batteryboost.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BatteryBoostControl extends FrameLayout {

    public interface BoostToggleListener {
        void onBoost();
        void onUnboost();
    }

    /**
     * Index 0 holds the boosted (saving power) label and color, index 1 the unboosted one.
     */
    protected String[] labels;
    protected int[] colors;
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected SwitchCompat toggle;

    private List<BoostToggleListener> listeners;

    public BatteryBoostControl(Context context) {
        this(context, null, 0);
    }

    public BatteryBoostControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryBoostControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs, defStyleAttr);
    }

    public BatteryBoostControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(attrs, defStyleAttr);
    }

    /**
     * Runs from the base constructor, so getIconResource executes before subclass constructors and
     * must not rely on subclass fields.
     */
    private void initViews(AttributeSet attrs, int defStyleAttr) {
        inflate(getContext(), R.layout.battery_boost_control, this);

        iconView = (ImageView) findViewById(R.id.battery_boost_control_icon);
        iconView.setImageResource(getIconResource());

        titleView = (TextView) findViewById(R.id.battery_boost_control_title);
        subtitleView = (TextView) findViewById(R.id.battery_boost_control_subtitle);

        toggle = (SwitchCompat) findViewById(R.id.battery_boost_control_toggle);
        toggle.setOnClickListener(toggleClickListener);

        TypedArray t = getContext().obtainStyledAttributes(attrs, Attributes.Styleable.batteryBoostControl, defStyleAttr, 0);
        readColors(t);
        t.recycle();

        readLabels();

        listeners = new ArrayList<>();
    }

    private void readColors(TypedArray t) {
        colors = new int[2];
        // The defaults apply when the styled attribute at that index is not set.
        colors[0] = t.getColor(0, getResources().getColor(R.color.light_accent));
        colors[1] = t.getColor(1, getResources().getColor(R.color.alert));
    }

    private void readLabels() {
        labels = new String[2];
        labels[0] = getResources().getString(R.string.boost_saving_power);
        labels[1] = getResources().getString(R.string.boost_consuming_power);
    }

    /**
     * An unchecked toggle means boosted; the setter also re-enables the toggle that a tap
     * disabled.
     */
    public void setBoosted() {
        subtitleView.setText(labels[0]);
        subtitleView.setTextColor(colors[0]);
        toggle.setChecked(false);
        toggle.setEnabled(true);
    }

    public void setUnboosted() {
        subtitleView.setText(labels[1]);
        subtitleView.setTextColor(colors[1]);
        toggle.setChecked(true);
        toggle.setEnabled(true);
    }

    /**
     * Inverted from the switch: unchecked reads as boosted.
     */
    public final boolean isBoosted() {
        return !toggle.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        toggle.setEnabled(enabled);
    }

    /**
     * Reports the toggle's state, so the control reads as disabled between a tap and the next
     * setBoosted or setUnboosted.
     */
    @Override
    public boolean isEnabled() {
        return toggle.isEnabled();
    }

    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The switch has already flipped when onClick runs, so checked means the user turned
            // boosting off; the ON_OFF property then records On, and otherwise Off.
            if (toggle.isChecked()) {
                AnalyticsHelper.getAnalyticsTracker(getContext()).track(
                        new Analytic.Builder()
                                .withEvent(Analytic.Event.BATTERY_BOOST_TOGGLED)
                                .withProperty(Analytic.Property.WHICH, getAnalyticsName())
                                .withProperty(Analytic.Property.ON_OFF, isBoosted() ? "Off" : "On")
                                .build()
                );
                for (BoostToggleListener listener : listeners) {
                    listener.onUnboost();
                }
            } else {
                AnalyticsHelper.getAnalyticsTracker(getContext()).track(
                        new Analytic.Builder()
                                .withEvent(Analytic.Event.BATTERY_BOOST_TOGGLED)
                                .withProperty(Analytic.Property.WHICH, getAnalyticsName())
                                .withProperty(Analytic.Property.ON_OFF, isBoosted() ? "Off" : "On")
                                .build()
                );
                for (BoostToggleListener listener : listeners) {
                    listener.onBoost();
                }
            }
            // Blocks further taps until the owner applies the resulting state.
            toggle.setEnabled(false);
        }
    };

    /**
     * Listeners are kept in order and duplicates are not filtered, so one added twice is notified
     * twice.
     */
    public final void addListener(BoostToggleListener listener) {
        listeners.add(listener);
    }

    /**
     * Called during construction to set the icon.
     */
    protected abstract int getIconResource();

    protected abstract String getAnalyticsName();
}
