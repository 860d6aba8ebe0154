package com.garnenex.base.util;

/**
 * Another name of Logger2, the process-wide error logger: getInstance() is Logger2's.
 */
public abstract class ErrorLogger extends Logger2 {
    private ErrorLogger() {
    }
}
