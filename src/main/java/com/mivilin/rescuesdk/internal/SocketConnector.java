package com.mivilin.rescuesdk.internal;

import java.io.IOException;

/**
 * Opens a connection to host and port, and may throw IOException if it cannot be opened.
 */
public interface SocketConnector {
	StreamConnection connect(String host, int port) throws IOException;
}
