package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Locale;

import okhttp3.Credentials;

/**
 * Opens an HTTP CONNECT tunnel through a proxy socket, sending Basic proxy credentials when both
 * the user name and the password are set.
 */
public class ProxyCredentials {

    private static final Charset ASCII = Charset.forName("US-ASCII");

    private final CredentialSource credentials;

    public ProxyCredentials(CredentialSource credentials) {
        this.credentials = credentials;
    }

    /**
     * Asks the proxy connected on socket for a tunnel to host:port and reads its reply up to the
     * blank line, so the next byte on the socket belongs to the tunnel. Any status but 200 throws.
     */
    public void openTunnel(Socket socket, String host, int port) throws IOException {
        String target = String.format(Locale.US, "%s:%d", host, port);
        StringBuilder request = new StringBuilder();
        request.append("CONNECT ").append(target).append(" HTTP/1.1\r\n");
        request.append("Host: ").append(target).append("\r\n");
        String user = credentials.getUser();
        String password = credentials.getPassword();
        if (user != null && password != null) {
            request.append("Proxy-Authorization: ").append(Credentials.basic(user, password)).append("\r\n");
        }
        request.append("\r\n");
        OutputStream out = socket.getOutputStream();
        out.write(request.toString().getBytes(ASCII));
        out.flush();

        InputStream in = socket.getInputStream();
        String statusLine = readLine(in);
        String[] parts = statusLine.split(" ");
        if (parts.length < 2 || !parts[0].startsWith("HTTP/") || !"200".equals(parts[1])) {
            throw new IOException("Proxy refused tunnel to " + target + ": " + statusLine);
        }
        // The headers of the reply are read and dropped up to the empty line.
        while (readLine(in).length() > 0) {
        }
    }

    /**
     * Reads one line byte by byte, so nothing past it is taken from the stream.
     */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                int end = line.length();
                if (end > 0 && line.charAt(end - 1) == '\r') {
                    line.setLength(end - 1);
                }
                return line.toString();
            }
            line.append((char) c);
        }
        throw new IOException("Proxy closed the connection during the tunnel reply");
    }
}
