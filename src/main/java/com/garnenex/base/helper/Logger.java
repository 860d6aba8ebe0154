package com.garnenex.base.helper;

/**
 * A tagged logger of the core, another name of Logger2.
 */
public class Logger extends Logger2 {
    public Logger(String tag) {
        super(tag);
    }

    public Logger(Class<?> cls) {
        super(cls);
    }
}
