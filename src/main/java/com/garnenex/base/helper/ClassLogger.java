package com.garnenex.base.helper;

/**
 * A tagged logger of the core, another name of Logger2.
 */
public class ClassLogger extends Logger2 {
    public ClassLogger(String tag) {
        super(tag);
    }

    public ClassLogger(Class<?> cls) {
        super(cls);
    }
}
