/*
 * Byte-array connection that reports connect success or failure to a ConnectionListener and passes
 * incoming buffers to a ByteBufferListener.
 */
package com.mivilin.rescuesdk.internal;

public interface Transport {

    void connect(String url, ConnectionListener listener);
    void send(byte[] bytes);
    void setListener(ByteBufferListener listener);
    boolean isOpen();
    void disconnect();

    interface TransportFactory {

        Transport create();
    }
}
