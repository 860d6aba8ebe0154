package com.garnenex.base.helper;

/**
 * A tagged logger of the core, another name of Logger2.
 */
public class TaggedLogger extends Logger2 {
    public TaggedLogger(String tag) {
        super(tag);
    }

    public TaggedLogger(Class<?> cls) {
        super(cls);
    }
}
