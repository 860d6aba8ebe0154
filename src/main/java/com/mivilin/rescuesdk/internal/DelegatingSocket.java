/*
 * A java.net.Socket that forwards its connection, stream, option and shutdown calls to another
 * Socket held in delegate, so a subclass can override just the calls it wants to change or
 * observe. Because delegate is a protected, non-final field, a subclass may also replace it, and
 * every forwarded call reads it afresh. Streams come straight from delegate, so data read or
 * written through them never passes through this class unless a subclass overrides getInputStream
 * or getOutputStream.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

public abstract class DelegatingSocket extends Socket {

    /**
     * Never checked for null; every forwarding method dereferences it, so a null delegate fails on
     * the first call with NullPointerException.
     */
    protected Socket delegate;

    /**
     * Socket's no-argument constructor runs implicitly, so the inherited socket is created
     * unconnected. Any Socket method not overridden in this class acts on that inherited socket
     * rather than on delegate.
     */
    public DelegatingSocket(Socket delegate) {
        this.delegate = delegate;
    }

    public void bind(SocketAddress localAddr) throws IOException {
        delegate.bind(localAddr);
    }

    /**
     * Closes only delegate. The synchronized modifier here and on the buffer-size and timeout
     * methods locks this wrapper, so it orders calls made through this wrapper but not calls made
     * on delegate directly.
     */
    public synchronized void close() throws IOException {
        delegate.close();
    }

    public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
        delegate.connect(remoteAddr, timeout);
    }

    public void connect(SocketAddress remoteAddr) throws IOException {
        delegate.connect(remoteAddr);
    }

    /**
     * Per java.net.Socket, this is null unless delegate was created from a SocketChannel.
     */
    public SocketChannel getChannel() {
        return delegate.getChannel();
    }

    public InetAddress getInetAddress() {
        return delegate.getInetAddress();
    }

    public InputStream getInputStream() throws IOException {
        return delegate.getInputStream();
    }

    public boolean getKeepAlive() throws SocketException {
        return delegate.getKeepAlive();
    }

    public InetAddress getLocalAddress() {
        return delegate.getLocalAddress();
    }

    public int getLocalPort() {
        return delegate.getLocalPort();
    }

    public SocketAddress getLocalSocketAddress() {
        return delegate.getLocalSocketAddress();
    }

    public boolean getOOBInline() throws SocketException {
        return delegate.getOOBInline();
    }

    public OutputStream getOutputStream() throws IOException {
        return delegate.getOutputStream();
    }

    public int getPort() {
        return delegate.getPort();
    }

    public synchronized int getReceiveBufferSize() throws SocketException {
        return delegate.getReceiveBufferSize();
    }

    public SocketAddress getRemoteSocketAddress() {
        return delegate.getRemoteSocketAddress();
    }

    public boolean getReuseAddress() throws SocketException {
        return delegate.getReuseAddress();
    }

    public synchronized int getSendBufferSize() throws SocketException {
        return delegate.getSendBufferSize();
    }

    public int getSoLinger() throws SocketException {
        return delegate.getSoLinger();
    }

    public synchronized int getSoTimeout() throws SocketException {
        return delegate.getSoTimeout();
    }

    public boolean getTcpNoDelay() throws SocketException {
        return delegate.getTcpNoDelay();
    }

    public int getTrafficClass() throws SocketException {
        return delegate.getTrafficClass();
    }

    public boolean isBound() {
        return delegate.isBound();
    }

    /**
     * Reports delegate's state, so this returns true after close() even though close() does not
     * close the inherited socket.
     */
    public boolean isClosed() {
        return delegate.isClosed();
    }

    public boolean isConnected() {
        return delegate.isConnected();
    }

    public boolean isInputShutdown() {
        return delegate.isInputShutdown();
    }

    public boolean isOutputShutdown() {
        return delegate.isOutputShutdown();
    }

    public void sendUrgentData(int value) throws IOException {
        delegate.sendUrgentData(value);
    }

    public void setKeepAlive(boolean keepAlive) throws SocketException {
        delegate.setKeepAlive(keepAlive);
    }

    public void setOOBInline(boolean oobinline) throws SocketException {
        delegate.setOOBInline(oobinline);
    }

    /**
     * Only a hint, which delegate's implementation may ignore; per java.net.Socket, calling it
     * after the socket is connected has no effect.
     */
    public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        delegate.setPerformancePreferences(connectionTime, latency, bandwidth);
    }

    public synchronized void setReceiveBufferSize(int size) throws SocketException {
        delegate.setReceiveBufferSize(size);
    }

    public void setReuseAddress(boolean reuse) throws SocketException {
        delegate.setReuseAddress(reuse);
    }

    public synchronized void setSendBufferSize(int size) throws SocketException {
        delegate.setSendBufferSize(size);
    }

    public void setSoLinger(boolean on, int timeout) throws SocketException {
        delegate.setSoLinger(on, timeout);
    }

    public synchronized void setSoTimeout(int timeout) throws SocketException {
        delegate.setSoTimeout(timeout);
    }

    public void setTcpNoDelay(boolean on) throws SocketException {
        delegate.setTcpNoDelay(on);
    }

    public void setTrafficClass(int tc) throws SocketException {
        delegate.setTrafficClass(tc);
    }

    public void shutdownInput() throws IOException {
        delegate.shutdownInput();
    }

    public void shutdownOutput() throws IOException {
        delegate.shutdownOutput();
    }

}
