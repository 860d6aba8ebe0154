package com.garnenex.base.util;

/**
 * Base class for cleanup tasks.
 */
public abstract class BaseCleanupTask implements Cleanable {

}
