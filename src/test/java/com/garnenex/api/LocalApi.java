package com.garnenex.api;

import com.garnenex.setting.AppSettings;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.zip.GZIPInputStream;

/**
 * The app's API server on this machine, at the host and port the app's own setting names
 * (AppSettings.getApiUrl(), from the api_* resources). The handler gets path and body and
 * answers "status body"; every request is kept as "METHOD path body".
 */
public final class LocalApi implements AutoCloseable {

    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalApi(BiFunction<String, String, String> handler) throws Exception {
        URL url = new URL(AppSettings.getApiUrl());
        server = bind(url.getHost(), url.getPort());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            InputStream in = exchange.getRequestBody();
            String body = read("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(in) : in);
            requests.add(exchange.getRequestMethod() + " " + path + " " + body);
            String[] answer = handler.apply(path, body).split(" ", 2);
            byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The requests to one path (the app's other background calls may reach the server too). */
    public List<String> to(String path) {
        List<String> matching = new java.util.ArrayList<>();
        for (String request : requests) {
            if (request.split(" ")[1].endsWith(path)) {
                matching.add(request);
            }
        }
        return matching;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** A server on the fixed address the app's or the SDK's setting names, once another build's test frees it (up to 5 minutes). */
    public static HttpServer bind(String host, int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress(host, port), 0);
            } catch (BindException busy) {
                if (i == 3000) {
                    throw busy;
                }
                Thread.sleep(100);
            }
        }
    }
}
