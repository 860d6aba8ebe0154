package com.garnenex.base.helper;

import com.garnenex.common.helper.LogHelper;

/**
 * A tagged logger of the core; it logs through LogHelper under its tag.
 */
public class Logger2 extends LogHelper {
    public Logger2(String tag) {
        super(tag);
    }

    public Logger2(Class<?> cls) {
        super(cls);
    }
}
