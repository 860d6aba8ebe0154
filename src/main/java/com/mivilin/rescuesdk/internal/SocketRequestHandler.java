/*
 * Subsystem that can be asked to serve a socket request.
 */
package com.mivilin.rescuesdk.internal;

public interface SocketRequestHandler extends Subsystem
{
    void handle(SocketRequest request);
}
