package com.mivilin.rescuesdk.internal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import belsaTro.Message;
import belsaTro.Payload;

import com.mivilin.rescuesdk.api.RescueSDK;
import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.SessionFactory;
import com.mivilin.rescuesdk.internal.app.PackageNameRetrieverService;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The servers a rescue session talks to, all on this machine: the session authority (HTTPS at
 * com.mivilin.rescuesdk.host), and an HTTP proxy (http.proxyHost/Port) whose tunnel ends in a TLS
 * gateway, and a websocket server (wss). One self-signed certificate (CN under a domain CertificateHostVerifier trusts, SAN
 * 127.0.0.1) serves both and is what this JVM trusts while the servers run.
 */
public final class RescueServers implements AutoCloseable {

    static final String PASS = "changeit";
    private static File keyStoreFile;
    private static SSLContext tls;

    /** Status and JSON body the authority answers with. */
    public volatile int status = 200;
    public volatile String body = "{}";
    final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /** Lines the gateway received, the proxy's CONNECT line first. */
    final BlockingQueue<String> gatewayLines = new LinkedBlockingQueue<>();
    private volatile OutputStream gatewayOut;
    private volatile OutputStream dataOut;
    /** The request type (VIEW, RC) of a REMCTRL the next data connection carries; null: it carries CHAT. */
    public volatile String remoteControl;
    /** Text the client sent on the data connection's text channel. */
    final StringBuffer chatText = new StringBuffer();

    /** Messages the websocket server received, decoded by the SDK's own parser. */
    final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
    final java.util.concurrent.CountDownLatch webSocketClosed = new java.util.concurrent.CountDownLatch(1);
    private volatile OutputStream webSocketOut;
    private volatile Socket webSocket;
    private long sequence;

    private final HttpsServer authority;
    private final ServerSocket webSockets;
    private final ServerSocket proxy;
    private final List<Socket> open = new CopyOnWriteArrayList<>();
    private final SSLContext savedDefault;

    public RescueServers() throws Exception {
        SSLContext context = tls();
        savedDefault = SSLContext.getDefault();
        SSLContext.setDefault(context);
        System.setProperty("javax.net.ssl.trustStore", keyStoreFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        authority = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        authority.setHttpsConfigurator(new HttpsConfigurator(context));
        authority.createContext("/", exchange -> {
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " AppId=" + exchange.getRequestHeaders().getFirst("AppId")
                    + " ApiKey=" + exchange.getRequestHeaders().getFirst("ApiKey") + " " + text);
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        authority.start();
        System.setProperty("com.mivilin.rescuesdk.host", "127.0.0.1:" + authority.getAddress().getPort());
        System.setProperty("com.mivilin.rescuesdk.georouteHost", "127.0.0.1");

        proxy = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(proxy.getLocalPort()));
        webSockets = tls.getServerSocketFactory().createServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
        Thread webSocket = new Thread(this::serveWebSocket, "test-websocket");
        webSocket.setDaemon(true);
        webSocket.start();
        Thread gateway = new Thread(this::serveGateway, "test-gateway");
        gateway.setDaemon(true);
        gateway.start();
    }

    /** Proxy: answers CONNECT with 200, then plays the gateway over TLS inside each tunnel. */
    private void serveGateway() {
        try {
            while (true) {
                Socket plain = proxy.accept();
                open.add(plain);
                Thread tunnel = new Thread(() -> tunnel(plain), "test-tunnel");
                tunnel.setDaemon(true);
                tunnel.start();
            }
        } catch (Exception closed) {
            // the test is over
        }
    }

    /**
     * The control connection: logon, OK, then lines until QUIT. A data connection ("RAHOST DATA id"):
     * the CHAT request for that session, the client's OK, then framed packets from {@link #sendPacket};
     * or, with {@link #remoteControl} set, a REMCTRL request of that type (see {@link #serveRemoteControl}).
     */
    private void tunnel(Socket plain) {
        try {
            InputStream in = plain.getInputStream();
            gatewayLines.add(readLine(in));
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.startsWith("Proxy-Authorization:")) {
                    gatewayLines.add(header);
                }
            }
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            SSLSocket tlsSocket = (SSLSocket) tls.getSocketFactory().createSocket(plain,
                    "127.0.0.1", plain.getPort(), true);
            tlsSocket.setUseClientMode(false);
            open.add(tlsSocket);
            InputStream tin = tlsSocket.getInputStream();
            OutputStream out = tlsSocket.getOutputStream();
            String line = readLine(tin);
            if (line.startsWith("RAHOST")) {
                gatewayLines.add(line);
                gatewayLines.add(readLine(tin));
                String id = line.substring(line.lastIndexOf(' ') + 1);
                String view = remoteControl;
                remoteControl = null;
                out.write((view == null ? "CHAT\n" + id + "\n\n" : "REMCTRL\n" + id + "\n\n\n" + view
                        + "\nOPTION:SENDCONNTYPE\nOPTION:DEFAULTQUALITY:AUTO\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                if (view != null) {
                    serveRemoteControl(tin);
                    return;
                }
                String ready = readLine(tin) + readLine(tin) + readLine(tin);
                dataOut = out;
                gatewayLines.add(ready);
                // Zero-sized frames keep the connection alive, as the technician's side does; the
                // JVM's TLS socket (Conscrypt) closes only once the client's blocked read returns.
                Thread keepAlive = new Thread(() -> {
                    try {
                        while (!tlsSocket.isClosed()) {
                            sendPacket(0, "");
                            Thread.sleep(200);
                        }
                    } catch (Exception closed) {
                        // the connection is gone
                    }
                }, "test-keep-alive");
                keepAlive.setDaemon(true);
                keepAlive.start();
                java.io.DataInputStream frames = new java.io.DataInputStream(tin);
                while (true) {
                    int channel = Integer.reverseBytes(frames.readInt());
                    byte[] data = new byte[Integer.reverseBytes(frames.readInt())];
                    frames.readFully(data);
                    if (channel == RemoteSessionHandler.VERSION) {
                        chatText.append(new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            gatewayOut = out;
            for (; line != null; line = readLine(tin)) {
                gatewayLines.add(line);
                if (line.equals("-DONE")) {
                    sendGatewayLine("OK");
                } else if (line.equals("QUIT")) {
                    tlsSocket.close();
                    return;
                }
            }
        } catch (Exception closed) {
            // the test is over
        }
    }

    /** A REMCTRL connection: the client's reply lines up to its OK go to gatewayLines, its packets are read. */
    private void serveRemoteControl(InputStream in) throws java.io.IOException {
        for (String reply = readLine(in); !reply.equals("OK"); reply = readLine(in)) {
            if (!reply.isEmpty()) {
                gatewayLines.add(reply);
            }
        }
        gatewayLines.add("OK");
        while (in.read(new byte[4096]) != -1) {
            // the packets
        }
    }

    /** Writes one framed packet (channel id, length, body; little-endian) on the data connection. */
    public synchronized void sendPacket(int channelId, String body) throws java.io.IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        java.nio.ByteBuffer frame = java.nio.ByteBuffer.allocate(8 + data.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        frame.putInt(channelId).putInt(data.length).put(data);
        dataOut.write(frame.array());
        dataOut.flush();
    }

    String webSocketUrl() {
        return "wss://127.0.0.1:" + webSockets.getLocalPort() + "/session";
    }

    /** Websocket server (RFC 6455, one binary frame a message): hands each frame to the SDK's parser. */
    private void serveWebSocket() {
        try {
            while (true) {
                Socket socket = webSockets.accept();
                open.add(socket);
                webSocket = socket;
                Thread connection = new Thread(() -> webSocket(socket), "test-websocket-connection");
                connection.setDaemon(true);
                connection.start();
            }
        } catch (Exception closed) {
            // the test is over
        }
    }

    private void webSocket(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String key = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase(java.util.Locale.US).startsWith("sec-websocket-key:")) {
                    key = line.substring(18).trim();
                }
            }
            String accept = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest
                    .getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11")
                    .getBytes(StandardCharsets.US_ASCII)));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            webSocketOut = out;
            java.io.DataInputStream frames = new java.io.DataInputStream(in);
            while (true) {
                int opcode = frames.readUnsignedByte() & 0x0f;
                int second = frames.readUnsignedByte();
                long length = second & 0x7f;
                if (length == 126) {
                    length = frames.readUnsignedShort();
                } else if (length == 127) {
                    length = frames.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    frames.readFully(mask);
                }
                byte[] data = new byte[(int) length];
                frames.readFully(data);
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= mask[i % 4];
                }
                if (opcode == 8) {
                    webSocketClosed.countDown();
                    socket.close();
                    return;
                }
                if (opcode == 2) {
                    received.add(new MessageParserImpl().parse(java.nio.ByteBuffer.wrap(data)));
                }
            }
        } catch (Exception closed) {
            // the test is over
        }
    }

    /** Drops the websocket connection without a close frame, as a lost network does. */
    void dropWebSocket() throws java.io.IOException {
        webSocket.close();
    }

    /** Sends a payload as the technician's side does, built by the SDK's own message factory. */
    void send(Payload payload) throws java.io.IOException {
        byte[] data = new MessageSerializerImpl().serialize(new FlatBufferMessageFactory().createMessage(++sequence, payload));
        java.io.ByteArrayOutputStream frame = new java.io.ByteArrayOutputStream();
        frame.write(0x82);
        if (data.length < 126) {
            frame.write(data.length);
        } else {
            frame.write(126);
            frame.write(data.length >> 8);
            frame.write(data.length & 0xff);
        }
        frame.write(data);
        synchronized (this) {
            webSocketOut.write(frame.toByteArray());
            webSocketOut.flush();
        }
    }

    /** The next message of a type other than Heartbeat. */
    Message nextMessage() throws InterruptedException {
        for (int i = 0; i < 600; i++) { // up to 30 s: a reconnect alone waits 5 s
            shadowOf(Looper.getMainLooper()).idle();
            Message next = received.poll(50, TimeUnit.MILLISECONDS);
            if (next != null && next.payloadType() != Payload.Heartbeat) {
                return next;
            }
        }
        return null;
    }

    /** Writes a control line to the client from the gateway. */
    public synchronized void sendGatewayLine(String line) throws java.io.IOException {
        gatewayOut.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        gatewayOut.flush();
    }

    String nextRequest() throws InterruptedException {
        return poll(requests);
    }

    /** The next line the gateway got, heartbeat PINGs left out. */
    public String nextGatewayLine() throws InterruptedException {
        String line = poll(gatewayLines);
        return "PING".equals(line) ? nextGatewayLine() : line;
    }

    private static String poll(BlockingQueue<String> queue) throws InterruptedException {
        for (int i = 0; i < 600; i++) { // up to 30 s: a reconnect alone waits 5 s
            shadowOf(Looper.getMainLooper()).idle();
            String next = queue.poll(50, TimeUnit.MILLISECONDS);
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Override
    public void close() throws Exception {
        authority.stop(0);
        proxy.close();
        webSockets.close();
        for (Socket socket : open) {
            socket.close();
        }
        SSLContext.setDefault(savedDefault);
        for (String key : new String[] {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
                "javax.net.ssl.trustStoreType", "com.mivilin.rescuesdk.host",
                "com.mivilin.rescuesdk.georouteHost", "http.proxyHost", "http.proxyPort", "http.proxyUser",
                "http.proxyPassword"}) {
            System.clearProperty(key);
        }
    }

    /** A session made as the app makes one: lifecycle reporter, factory, create on the main looper. */
    static Session newSession(String apiKey) {
        Application app = host();
        RescueSDK.initializeLifecycleReporter(app);
        final AtomicReference<Session> created = new AtomicReference<>();
        SessionFactory.newInstance().create(app, apiKey, created::set);
        for (int i = 0; i < 200 && created.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(25);
        }
        return created.get();
    }

    /** The host's part for the SDK: the INTERNET permission and the binder of its PackageNameRetrieverService. */
    public static Application host() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        PackageNameRetrieverService service = Robolectric.setupService(PackageNameRetrieverService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, PackageNameRetrieverService.class),
                new ComponentName(app, PackageNameRetrieverService.class), service.onBind(null));
        return app;
    }

    /** Every event the session's bus delivers, in order. */
    static final class Events {
        final List<Event> seen = new CopyOnWriteArrayList<>();

        Events(Session session) {
            session.getEventBus().add(this);
        }

        @Subscribe
        public void on(Event event) {
            seen.add(event);
        }

        <T extends Event> T await(Class<T> type) {
            for (int i = 0; i < 600; i++) { // up to 30 s: a reconnect alone waits 5 s
                shadowOf(Looper.getMainLooper()).idle();
                for (Event event : seen) {
                    if (type.isInstance(event)) {
                        return type.cast(event);
                    }
                }
                sleep(25);
            }
            throw new AssertionError("no " + type.getSimpleName() + " among " + seen);
        }
    }

    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            keyStoreFile = File.createTempFile("rescue-tls", ".p12");
            keyStoreFile.delete();
            keyStoreFile.deleteOnExit();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "gateway", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "2", "-dname", "CN=gw1.support-vendor.example",
                    "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
                    "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
            readAll(process.getInputStream());
            if (process.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStoreFile)) {
                store.load(in, PASS.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASS.toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            tls = context;
        }
        return tls;
    }

    /** One line, read byte by byte so that nothing past it is taken; null at the end of the stream. */
    private static String readLine(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
