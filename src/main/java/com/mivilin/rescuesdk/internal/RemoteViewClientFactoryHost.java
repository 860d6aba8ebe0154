/*
 * Builds a RemoteViewClient over a connection from the parts a RemoteSession supplies.
 */
package com.mivilin.rescuesdk.internal;

public interface RemoteViewClientFactoryHost {
    public RemoteViewClient create(Connection connection, RemoteSession service, boolean asynchronous) throws SessionException;
}
