/*
 * Supplies the screen-off timeout as a long value.
 */
package com.garvimex.base.data.device;

public interface ScreenTimeoutSource {

    long getScreenTimeout();
}
