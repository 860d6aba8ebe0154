package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Text control link to one gateway: open, login, line I/O and close.
 */
public interface GatewayChannel {
	
	public void open() throws ImageRuntimeException;

	public void write(String text) throws IOException;

	public LineReader getReader();

	public OutputStreamWriter getWriter();

	public void close();

	public String getAddress();

	/**
	 * Chooses a different gateway for later connections.
	 */
	public void onGatewayFull();

	public boolean isClosed();
}
