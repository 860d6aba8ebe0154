package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wired connection using in and out streams.
 */
public interface StreamConnection {

	/**
	 * Name the connection
	 * @param name
	 */
	void setName(final String name) ;

	/**
	 *  Closes the connection.
	 * @throws IOException
	 */
	void close() throws IOException;

	/**
	 * The stream carrying incoming data.
	 */
	InputStream getInputStream() throws IOException;

	OutputStream getOutputStream() throws IOException;

	boolean isClosed();

	/**
	 * True while the connection is open and connected.
	 */
	boolean isConnected();
}
