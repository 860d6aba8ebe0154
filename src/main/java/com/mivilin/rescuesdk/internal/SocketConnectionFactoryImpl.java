/*
 * Connection factory that wraps each stream connection in a new SocketConnectionImpl.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;

class SocketConnectionFactoryImpl implements ConnectionFactory
{
    @Override
    public Connection open(StreamConnection socket) throws IOException
    {
        return new SocketConnectionImpl(socket);
    }
}
