/*
 * StreamConnection over a wrapped Socket whose toString is prefixed with the setName value, or
 * "null" before a name is set.
 */
package com.mivilin.rescuesdk.internal;

import java.net.Socket;

public class SocketConnection extends DelegatingSocket implements StreamConnection {

	private String	name;

	public SocketConnection(Socket socket) {
		super(socket);
	}

	@Override
	public void setName(final String name) {
		this.name = name;
	}

	@Override
	public String toString(){
		return name + " " + super.toString();
	}
}
