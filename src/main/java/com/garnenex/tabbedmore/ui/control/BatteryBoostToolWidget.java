/*
 * Shows a battery boost tool card whose content area holds a row of lightning-bolt icons, one per
 * boost level. setBoostSettingsWidgetList builds the row and keeps the icons in boostIcons.
 * updateBoostLevel then writes the plural subtitle and tints the icons to show the level. Only the
 * builder sets boostIcons, so it has to run before any update.
 */
package com.garnenex.tabbedmore.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnenex.base.ui.util.DensityUtils;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.List;

public class BatteryBoostToolWidget extends ToolWidget {

    /**
     * Assigned by initViews while the superclass constructor runs, so adding an initializer here
     * would overwrite the bound view once that constructor returns.
     */
    LinearLayout areaLayout;
    List<ImageView> boostIcons;

    public BatteryBoostToolWidget(Context context) {
        super(context);
    }

    public BatteryBoostToolWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryBoostToolWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BatteryBoostToolWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.tool_widget_battery_boost;
    }

    @Override
    protected final void initViews() {
        areaLayout = (LinearLayout) findViewById(R.id.battery_boost_widget_area);
    }

    public void setBoostSettingsWidgetList( int batteryBoostLevel ){
        boostIcons = new ArrayList<>();
        // Each icon gets a 30 dp right margin and starts tinted primary, so a freshly built row
        // shows no active level.
        for( int i = 0; i < batteryBoostLevel; i++){
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, DensityUtils.dpToPx(getResources(), 30), 0);


            imageView.setLayoutParams(params);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_lightning_bolt));
            imageView.setColorFilter(getResources().getColor(R.color.primary));
            areaLayout.addView(imageView);
            boostIcons.add(imageView);
        }
    }

    public final void updateBoostLevel( int batteryBoostLevel ){
        subtitleView.setText(getContext().getResources().getQuantityString(R.plurals.battery_boost_widget_subtitle, batteryBoostLevel , batteryBoostLevel));
        // Example: with 4 icons and level 2, indices 0 and 1 turn alert while 2 and 3 go back to
        // primary; a level above the icon count tints all of them alert.
        for( int i = 0; i < boostIcons.size(); i++) {
            int color;
            if (i <  batteryBoostLevel ){
                color = getResources().getColor(R.color.alert);
            } else {
                color = getResources().getColor(R.color.primary);
            }
            boostIcons.get(i).setColorFilter(color);
        }
    }

}
