/*
 * Opens the kernel per-uid traffic stats file as a LineReader. create builds an instance for the
 * fixed /proc path, and each openStats call opens a new reader over that file.
 */
package com.garvimex.base.data.usage.source;

import com.garvimex.base.data.reader.LineReader;

import java.io.File;
import java.io.IOException;

public final class QtaguidStatsProvider implements StatsProvider {

    private final static File statsFile;

    static {
        statsFile = new File("/proc/net/xt_qtaguid/stats");
    }

    private final File file;

    private QtaguidStatsProvider(File file) {
        this.file = file;
    }

    public static QtaguidStatsProvider create() {
        return new QtaguidStatsProvider(statsFile);
    }

    @Override
    public LineReader openStats() throws IOException {
        return LineReader.open(statsFile);
    }
}
