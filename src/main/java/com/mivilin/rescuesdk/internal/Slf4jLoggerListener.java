/*
 * Adapts the media client library's logger callbacks to SLF4J. Each message goes unchanged to the
 * SLF4J level of the same name: error, debug, info or warn.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.ILoggerListener;

import org.slf4j.Logger;

public class Slf4jLoggerListener implements ILoggerListener {
    private final Logger logger;

    public Slf4jLoggerListener(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void OnError(String message) {
        logger.error(message);
    }

    @Override
    public void OnDebug(String message) {
        logger.debug(message);
    }

    @Override
    public void OnInfo(String message) {
        logger.info(message);
    }

    @Override
    public void OnWarn(String message) {
        logger.warn(message);
    }
}
