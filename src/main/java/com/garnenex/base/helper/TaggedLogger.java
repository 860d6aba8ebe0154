package com.garnenex.base.helper;

import com.garnenex.common.helper.LogHelper;

/**
 * A tagged logger of the core, another name of LogHelper.
 */
public class TaggedLogger extends LogHelper {
    public TaggedLogger(String tag) {
        super(tag);
    }

    public TaggedLogger(Class<?> cls) {
        super(cls);
    }
}
