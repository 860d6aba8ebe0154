package com.garnenex.base.helper;

import com.garnenex.common.helper.LogHelper;

/**
 * A tagged logger of the core, another name of LogHelper.
 */
public class ClassLogger extends LogHelper {
    public ClassLogger(String tag) {
        super(tag);
    }

    public ClassLogger(Class<?> cls) {
        super(cls);
    }
}
