/*
 * Shows the data manager tool card, a DataForecastGraph plus a subtitle, in one of three states
 * that updateGraph chooses from a DataManagerStatus: setup not done, unlimited plan, or capped
 * plan. The setup state draws a dashed white outer ring and hides the indicator pin. Both finished
 * states draw a solid ring and show the pin, then set the used fraction and the expected
 * percentage.
 */
package com.garnenex.tabbedmore.ui.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;
import android.util.Pair;

import com.garnenex.base.ui.util.DensityUtils;
import com.garnenex.base.ui.control.DataForecastGraph;
import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.diagnostic.alerts.DataPlanManager;
import com.garnenex.tabbedmore.ui.model.DataManagerStatus;
import com.garvimex.uscellular.android.R;

public class DataManagerToolWidget extends ToolWidget {

    DataForecastGraph forecastGraph;

    public DataManagerToolWidget(Context context) {
        super(context);
    }

    public DataManagerToolWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataManagerToolWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DataManagerToolWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.tool_widget_data_manager;
    }

    @Override
    protected final void initViews() {
        forecastGraph = (DataForecastGraph) findViewById(R.id.data_forecast_graph);
    }

    public final void updateGraph(DataPlanManager dataPlanManager, DataManagerStatus status ) {
        long usage = status.usage;
        // Only the subtitle text changes in this branch; its color and the graph's used and
        // expected values keep whatever an earlier call set.
        if( !status.setupCompleted  ){
            subtitleView.setText(getContext().getResources().getString(R.string.data_manager_widget_subtitle_setup));
            // The ring is 2 wide and dashed with 10 dp strokes separated by 10 dp gaps.
            forecastGraph.setOuterRingPaint(
                Color.WHITE,
                2,
                new DashPathEffect(new float[]{
                        DensityUtils.dpToPx(getResources(), 10),
                        DensityUtils.dpToPx(getResources(), 10)
                }, 0));
            forecastGraph.setHasIndicatorPinShown(false);
        } else {
            forecastGraph.setHasIndicatorPinShown(true);
            forecastGraph.setOuterRingPaint(getContext().getResources().getColor(R.color.second_zebra_stripe), 3, null);
            if (status.unlimited ) {
                subtitleView.setText(getContext().getResources().getString(R.string.unlimited));
                subtitleView.setTextColor(getResources().getColor(R.color.light_accent));
                forecastGraph.setIsUnlimited(true);
                // The fraction is computed in double, e.g. 2 GB used of an 8 GB total gives 0.25;
                // a total of 0 yields Infinity or NaN instead of throwing.
                forecastGraph.setPercentageUsed(((double) usage) / status.total);
            } else {
                String totalUsageString = dataPlanManager.formatUsage(status.limit);
                DataSizeFormatter formatter = new DataSizeFormatter(getContext());
                Pair<String, String> usagePair = formatter.formatSize(usage);

                // Number and unit from the formatter are joined with no space, and the plan limit
                // formatted by dataPlanManager follows after a slash.
                subtitleView.setText(usagePair.first + usagePair.second + " / " + totalUsageString);
                subtitleView.setTextColor(getResources().getColor(R.color.light_accent));
                forecastGraph.setIsUnlimited(false);
                forecastGraph.setPercentageUsed(status.percentageUsed);
            }
            forecastGraph.setExpectedPercentage(status.expectedPercentage);
        }
    }
}
