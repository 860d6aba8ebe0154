package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Logger factory for internal output whose strategy may be replaced by static injection.
 */
public class InternalLoggerFactory implements ILoggerFactory {

    public static final String INTERNAL_NAME = "internalLogger";

    private static InternalLoggerFactory INSTANCE = new InternalLoggerFactory();

    @Inject
    @Named(INTERNAL_NAME)
    private static ILoggerFactory strategy = new DefaultLoggerFactory();

    @Override
    public Logger getLogger(String name) {
        return strategy.getLogger(name);
    }

    public static Logger getLogger(Class<?> clazz) {
        return INSTANCE.getLogger(clazz.getName());
    }

}
