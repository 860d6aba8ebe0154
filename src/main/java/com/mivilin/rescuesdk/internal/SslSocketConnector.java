package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A SocketFactory that opens a socket through the delegate, layers TLS over it and checks the
 * session before returning it.
 */
public class SslSocketConnector extends DelegatingSocketFactory {
	private final SSLSocketFactory sslSocketFactory;
	private final CertificateHostVerifier sessionVerifier;

	public SslSocketConnector(SocketFactory socketFactory,
			SSLSocketFactory sslSocketFactory, CertificateHostVerifier sessionVerifier) {
		super(socketFactory);
		this.sslSocketFactory = sslSocketFactory;
		this.sessionVerifier = sessionVerifier;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return connectSsl(host, port);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return connectSsl(host, port);
	}

	/**
	 * The local address and port are ignored; the socket is bound the same way as the two-argument
	 * overload.
	 */
	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
		return connectSsl(host, port);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return connectSsl(address, port);
	}
	
	/**
	 * getSession() starts the handshake if it has not run yet, so a failed handshake or a rejected
	 * session is reported here, not on first I/O.
	 */
	private Socket connectSsl(String host, int port) throws IOException {
		Socket socket = delegate.createSocket(host, port);
		// The last argument is false, so closing the SSL socket leaves the underlying socket open.
		SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(socket, host, port, false);
		sessionVerifier.verify(sslSocket.getSession());
		return sslSocket;
	}
	
	private Socket connectSsl(InetAddress address, int port) throws IOException {
		Socket socket = delegate.createSocket(address, port);
		// The numeric host address is passed as the peer name, so the session is tied to the IP
		// address, not to a host name.
		SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(socket,
				address.getHostAddress(), port, false);
		sessionVerifier.verify(sslSocket.getSession());
		return sslSocket;
	}

}
