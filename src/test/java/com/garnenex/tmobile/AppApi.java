package com.garnenex.tmobile;

import com.garnenex.setting.AppSettings;
import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's API on this machine, at the address its own setting names (AppSettings.getApiUrl(),
 * from the api_* resources). Answers each path (under the API's context) with its JSON, 404 else;
 * every request path is kept (the device SDK's, on the same port, among them).
 */
final class AppApi implements AutoCloseable {

    final List<String> paths = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    AppApi(final Map<String, String> answers) throws Exception {
        final URL url = new URL(AppSettings.getApiUrl());
        server = com.garnenex.api.LocalApi.bind(url.getHost(), url.getPort());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(url.getPath().length());
            paths.add(path);
            String answer = answers.get(path);
            byte[] body = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
