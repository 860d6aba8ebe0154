/*
 * Supplies a LineReader over traffic statistics for the proc-based collector.
 */
package com.garvimex.base.data.usage.source;

import com.garvimex.base.data.reader.LineReader;

import java.io.IOException;

public interface StatsProvider {

    LineReader openStats() throws IOException;
}
