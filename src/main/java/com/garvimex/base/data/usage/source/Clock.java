/*
 * Time source giving the current wall-clock time and the wall-clock time of the last boot, in
 * milliseconds.
 */
package com.garvimex.base.data.usage.source;

public interface Clock {

    long currentTimeMillis();

    long bootTimeMillis();
}
