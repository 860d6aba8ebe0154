package com.garnenex.base.helper;

import com.garnenex.common.helper.LogHelper;

/**
 * A tagged logger of the core, another name of LogHelper.
 */
public class Logger extends LogHelper {
    public Logger(String tag) {
        super(tag);
    }

    public Logger(Class<?> cls) {
        super(cls);
    }
}
