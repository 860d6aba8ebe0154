package com.garnenex.base.helper;

/**
 * A tagged logger of the core, another name of Logger2.
 */
public class TagLogger extends Logger2 {
    public TagLogger(String tag) {
        super(tag);
    }

    public TagLogger(Class<?> cls) {
        super(cls);
    }
}
