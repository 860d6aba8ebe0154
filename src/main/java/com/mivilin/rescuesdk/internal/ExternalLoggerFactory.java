package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Logger factory for external output whose strategy may be replaced by static injection.
 */
public class ExternalLoggerFactory implements ILoggerFactory {

    public static final String EXTERNAL_NAME = "externalLogger";

    private static ExternalLoggerFactory INSTANCE = new ExternalLoggerFactory();

    @Inject
    @Named(EXTERNAL_NAME)
    private static ILoggerFactory strategy = new DefaultLoggerFactory();

    @Override
    public Logger getLogger(String name) {
        return strategy.getLogger(name);
    }

    public static Logger getLogger(Class<?> clazz) {
        return INSTANCE.getLogger(clazz.getName());
    }

}
