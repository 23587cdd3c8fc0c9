// Stand-in for the sticker, layout and config content host (the photolib CDN): a local HTTP server on
// 127.0.0.1 that serves the files it is given; point ServerConfig.standbyBaseUrl at baseUrl().
package com.fenvaro.lib.photos.download.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ContentServer {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Serves body at path (relative to the base url, no leading slash). */
    public ContentServer put(String path, byte[] body) {
        files.put(path, body);
        return this;
    }

    public ContentServer put(String path, String body) {
        return put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts on a free port of the loopback interface. */
    public ContentServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** How often path was asked for. */
    public int hits(String path) {
        Integer count = hits.get(path);
        return count == null ? 0 : count;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        hits.merge(path, 1, Integer::sum);
        byte[] body = files.get(path);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
