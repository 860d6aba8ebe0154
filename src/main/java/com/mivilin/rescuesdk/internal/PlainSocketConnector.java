package com.mivilin.rescuesdk.internal;

import java.io.IOException;

import javax.net.SocketFactory;

/**
 * Wraps each socket from the given factory in a SocketConnection, so the factory decides whether
 * the socket is plain or layered.
 */
public class PlainSocketConnector implements SocketConnector {
	private SocketFactory socketFactory;

	public PlainSocketConnector(SocketFactory socketFactory) {
		this.socketFactory = socketFactory;
	}

	@Override
	public StreamConnection connect(String host, int port) throws IOException {
		return new SocketConnection(socketFactory.createSocket(host,port));
	}
}
