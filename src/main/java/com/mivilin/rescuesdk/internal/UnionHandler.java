/*
 * Callback that handles one Union value.
 */
package com.mivilin.rescuesdk.internal;

import belsaTro.Union;

public interface UnionHandler {
    void handleUnion(Union union);
}
