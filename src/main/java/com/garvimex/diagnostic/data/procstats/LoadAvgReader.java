/*
 * Reads /proc/loadavg and returns its first three numbers as the one-, five- and fifteen-minute
 * load averages. It returns null when the file is missing or blank, or has fewer than three
 * space-separated tokens.
 */
package com.garvimex.diagnostic.data.procstats;

import com.garnenex.common.util.StringUtils;

public final class LoadAvgReader extends ProcReader<LoadAvgReader.LoadAverage> {

    public final LoadAverage read() {
        LoadAverage loadAverage = null;
        String text = readContent();
        if (text != null) {
            text = text.trim();
            if (StringUtils.notEmpty(text)) {
                // After trimming, the text is split on single spaces, and tokens past the third
                // are ignored. A non-numeric token throws NumberFormatException out of read.
                String[] cols = text.split(" ");
                if (cols.length >= 3) {
                    loadAverage = new LoadAverage(Double.parseDouble(cols[0]), Double.parseDouble(cols[1]),
                            Double.parseDouble(cols[2]));
                }
            }
        }
        return loadAverage;
    }

    @Override
    protected final String getPath() {
        return "/proc/loadavg";
    }

    public static final class LoadAverage {
        public final double fifteenMinLoad;
        public final double fiveMinLoad;
        public final double oneMinLoad;

        private LoadAverage(double oneMin, double fiveMin, double fifteenMin) {
            this.oneMinLoad = oneMin;
            this.fiveMinLoad = fiveMin;
            this.fifteenMinLoad = fifteenMin;
        }
    }
}
