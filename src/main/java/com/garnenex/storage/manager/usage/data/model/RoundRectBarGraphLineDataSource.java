/*
 * Turns raw values into bar graph items. Each item is a whole percentage of a total, paired with
 * the color at the same index.
 */
package com.garnenex.storage.manager.usage.data.model;

import android.annotation.SuppressLint;

import com.garnenex.base.ui.control.RoundRectBarGraphLine;
import com.garnenex.base.util.CrashReporter;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class RoundRectBarGraphLineDataSource {
    com.garnenex.base.helper.Logger log = new com.garnenex.base.helper.Logger(RoundRectBarGraphLineDataSource.class.getName());

    public RoundRectBarGraphLineDataSource() {

    }

    public ArrayList<RoundRectBarGraphLine.BarGraphItem> getBarGraphItems(long[] valuesToPlot,
                                                    long valueTotal,
                                                    int[] colorsForItems) {
        // With more values than colors, this logs an error and returns null instead of a list, so
        // callers must handle null.
        if (valuesToPlot.length > colorsForItems.length) {
            CrashReporter.getInstance().logError(String.format("Graph Items only supports up to %d items",
                    colorsForItems.length), new IllegalArgumentException());
            return null;
        }

        ArrayList<RoundRectBarGraphLine.BarGraphItem> barGraphItems = new ArrayList<>();

        for (int i = 0; i < valuesToPlot.length; i++) {
            int itemUsagePercentile = getBarGraphItemUsagePercentile(valuesToPlot[i], valueTotal);

            // Don't plot with values that are 0
            if (itemUsagePercentile > 0) {
                barGraphItems.add(new RoundRectBarGraphLine.BarGraphItem(itemUsagePercentile,
                        colorsForItems[i]));
            }
        }

        return barGraphItems;
    }

    private int getBarGraphItemUsagePercentile(long valueToPlot,
                                               long valueTotal) {
        if (valueToPlot > 0) {
            // Example: 250 of 1000 gives 25. A value of 3 of 1000 gives 0.3, which rounds to 0 and
            // is then raised to 1, so any positive value still shows a sliver.
            int percentValued = Math.round((float) valueToPlot * 100f / (float) valueTotal);

            if (percentValued > 0) {
                return percentValued;
            } else {
                return 1;
            }
        }

        // Zero and negative values give 0, which makes the caller skip them.
        return 0;
    }

}
