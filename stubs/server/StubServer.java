// Stand-in for the app's content server and push server, which can't be had here. One HTTP server
// plays both on one port:
// - content: api/app/article_types/ and api/app/event_types/ (the types) and .../{id} (one type's
//   items) from the JSON files under data/, "{server}" in them written as this server's address;
//   data/pages and data/images hold the pages and thumbnails they link to; "/" answers 200;
// - push: app_push/reset, app_push/{type}/settings/{now|day|delete},
//   app_push/{type}/subscribe/{id} and .../unsubscribe/{id}, keeping each device token's settings
//   and subscriptions (reset clears them) and answering {"success":...}, false without a token.
// Each request is printed as one line: method, path, token.
// Run alone: java -cp target/classes server.StubServer [port] [data folder]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {
    private final HttpServer http;
    private final Path data;
    private final Map<String, Map<String, String>> settings = new HashMap<>();
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public StubServer(int port, Path data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("stub server at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Every request served so far, as printed. */
    public List<String> requests() {
        return requests;
    }

    public synchronized Map<String, String> settings(String token) {
        return new HashMap<>(settings.getOrDefault(token, Collections.<String, String>emptyMap()));
    }

    public synchronized Set<String> subscriptions(String token) {
        return new HashSet<>(subscriptions.getOrDefault(token, Collections.<String>emptySet()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String token = exchange.getRequestHeaders().getFirst("X-Device_Token");
        String line = exchange.getRequestMethod() + " " + path + " " + token;
        requests.add(line);
        System.out.println(line);
        if (path.startsWith("/app_push/")) {
            Boolean success = push(path.substring("/app_push/".length()).split("/"), token);
            if (success == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", ("{\"success\":" + success + "}").getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        Path file;
        if (path.equals("/")) {
            send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.startsWith("/api/app/")) {
            String name = path.substring("/api/app/".length());
            file = data.resolve((name.endsWith("/") ? name.substring(0, name.length() - 1) : name) + ".json");
        } else {
            file = data.resolve(path.substring(1));
        }
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (file.toString().endsWith(".png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{server}", url());
            send(exchange, 200, file.toString().endsWith(".json") ? "application/json" : "text/html",
                    text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Null for a path the push server doesn't know; else whether the request was carried out. */
    private synchronized Boolean push(String[] parts, String token) {
        boolean known = parts.length == 1 && parts[0].equals("reset")
                || parts.length == 3 && (parts[1].equals("settings") || parts[1].equals("subscribe") || parts[1].equals("unsubscribe"));
        if (!known) {
            return null;
        }
        if (token == null || token.isEmpty()) {
            return false;
        }
        Map<String, String> tokenSettings = settings.computeIfAbsent(token, k -> new HashMap<>());
        Set<String> tokenSubscriptions = subscriptions.computeIfAbsent(token, k -> new HashSet<>());
        if (parts.length == 1) {
            tokenSettings.clear();
            tokenSubscriptions.clear();
        } else if (parts[1].equals("settings")) {
            if (parts[2].equals("delete")) {
                tokenSettings.remove(parts[0]);
            } else {
                tokenSettings.put(parts[0], parts[2]);
            }
        } else if (parts[1].equals("subscribe")) {
            tokenSubscriptions.add(parts[0] + "/" + parts[2]);
        } else {
            tokenSubscriptions.remove(parts[0] + "/" + parts[2]);
        }
        return true;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
