package com.garnenex.base.helper;

import com.garnenex.common.helper.LogHelper;

/**
 * A tagged logger of the core, another name of LogHelper.
 */
public class TagLogger extends LogHelper {
    public TagLogger(String tag) {
        super(tag);
    }

    public TagLogger(Class<?> cls) {
        super(cls);
    }
}
