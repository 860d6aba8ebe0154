/*
 * Callback that receives each incoming binary payload as a ByteBuffer.
 */
package com.mivilin.rescuesdk.internal;

import java.nio.ByteBuffer;

public interface ByteBufferListener {

    void onBuffer(ByteBuffer buffer);
}
