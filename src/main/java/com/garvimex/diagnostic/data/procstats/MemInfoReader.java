/*
 * Points the shared proc-file reading at /proc/meminfo; it declares a logger but no parsing method
 * of its own.
 */
package com.garvimex.diagnostic.data.procstats;

import com.garnenex.common.helper.LogHelper;

import java.util.Map;

public class MemInfoReader extends ProcReader<Map<String, Long>> {

    static final LogHelper memInfoLog = new LogHelper(MemInfoReader.class.getSimpleName());

    @Override
    protected final String getPath() {
        return "/proc/meminfo";
    }
}
