package com.mivilin.rescuesdk.internal;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps every requested name to one shared logger.
 */
public class DefaultLoggerFactory implements ILoggerFactory {

    private static final String LOGGER_NAME = "Rescue-SDK";

    @Override
    public Logger getLogger(String name) {
        // always return the same Logger instance with the same name, no matter the parameter
        return LoggerFactory.getLogger(LOGGER_NAME);
    }
}
