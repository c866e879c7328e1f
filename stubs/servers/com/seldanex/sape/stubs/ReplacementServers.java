// Stands in for the two remote services the app talks to: the account XML-RPC API (AccountApi) and the site analysis
// JSON API, both on loopback ports with data from replacement-data.txt; start() points the app at them.
package com.seldanex.sape.stubs;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Executors;

public class ReplacementServers {
    /** Read from the project root, the working directory of Maven's test runs. */
    static final String DATA_FILE = "stubs/servers/com/seldanex/sape/stubs/replacement-data.txt";

    /**
     * Starts both servers once per JVM (each Robolectric sandbox loads its own copy of this class, so the mark is a
     * System property) and sets sape.api.url and sape.analysis.url to them.
     */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("sape.replacement.servers") != null) return;
            try {
                ServerData data = new ServerData(Paths.get(DATA_FILE));
                HttpServer api = server("/xmlrpc/", new AccountApi(data));
                HttpServer analysis = server("/analysis.json", exchange -> analysis(data, exchange));
                // Started from a daemon thread, their dispatcher threads are daemons too and let the JVM end.
                Thread starter = new Thread(() -> {
                    api.start();
                    analysis.start();
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.setProperty("sape.api.url", "http://127.0.0.1:" + api.getAddress().getPort() + "/xmlrpc/");
                System.setProperty("sape.analysis.url", "http://127.0.0.1:" + analysis.getAddress().getPort() + "/analysis.json");
                System.setProperty("sape.replacement.servers", "started");
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("Replacement servers did not start", e);
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Account XML-RPC API: " + System.getProperty("sape.api.url"));
        System.out.println("Site analysis API:   " + System.getProperty("sape.analysis.url") + "?domain=...");
        Thread.currentThread().join();
    }

    private static HttpServer server(String path, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, handler);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
        return server;
    }

    /** GET analysis.json?domain=host: the host's stats, or an error for a host with none. */
    private static void analysis(ServerData data, HttpExchange exchange) throws IOException {
        String domain = "", query = exchange.getRequestURI().getRawQuery();
        if (query != null)
            for (String param : query.split("&"))
                if (param.startsWith("domain=")) domain = URLDecoder.decode(param.substring(7), StandardCharsets.UTF_8);
        Map<String, Object> stats = data.analysis.get(domain.toLowerCase());
        StringBuilder json = new StringBuilder("{\"domain\":").append(quote(domain));
        if (stats == null) {
            json.append(",\"status\":\"error\",\"message\":").append(quote("No data for domain " + domain));
        } else {
            json.append(",\"status\":\"success\",\"stats\":{");
            for (Map.Entry<String, Object> stat : stats.entrySet())
                json.append(quote(stat.getKey())).append(':').append(stat.getValue()).append(',');
            json.setCharAt(json.length() - 1, '}');
        }
        send(exchange, "application/json", json.append('}').toString());
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
