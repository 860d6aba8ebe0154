/*
 * Callback that takes a chunk of bytes through onData.
 */
package com.mivilin.rescuesdk.internal;

public interface ByteConsumer {

	void onData(byte[] data);
}
