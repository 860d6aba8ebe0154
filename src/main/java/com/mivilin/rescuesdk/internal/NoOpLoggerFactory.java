package com.mivilin.rescuesdk.internal;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.helpers.NOPLogger;

/**
 *  This implementation of <tt>ILoggerFactory</tt> always returns the unique
 *  instance of {@link NOPLogger}.
 *
 */
public class NoOpLoggerFactory implements ILoggerFactory {

    /**
     * Every logger it returns discards all output.
     */
    public NoOpLoggerFactory() {
    }

    @Override
    public Logger getLogger(String name) {
        return NOPLogger.NOP_LOGGER;
    }

}
