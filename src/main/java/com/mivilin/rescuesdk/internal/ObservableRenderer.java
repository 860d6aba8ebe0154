/*
 * A stream renderer that can also accept other renderers as listeners.
 */
package com.mivilin.rescuesdk.internal;

public interface ObservableRenderer extends StreamRenderer {

    void addListener(StreamRenderer renderer);

}
