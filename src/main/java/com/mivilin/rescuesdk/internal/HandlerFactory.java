/*
 * Builds a per-session map from each protocol message class to its listener.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Map;

interface HandlerFactory {
    public Map<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>> createHandlers(
            RemoteSessionHandler session);
}
