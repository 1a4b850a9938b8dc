/*
 * Replacement of the company server (stubs/, not the real backend): a small JDK HttpServer on
 * 127.0.0.1 that answers the app's ApiServer and xiaoguan ApiService calls from stubs/server/data.json,
 * keeping its state in memory. Start: java qttserver.CompanyServer [port] [data.json].
 */
package qttserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class CompanyServer {
    /** The envelope of ApiServer answers; the app's BaseModel reads the same keys. */
    public static final int OK = 200, FAILED = 500;

    /** What a route answers: the "data" of the envelope, or a failure with its message. */
    public interface Route {
        Object handle(Request request) throws ApiError;
    }

    public static class ApiError extends Exception {
        public ApiError(String message) {
            super(message);
        }
    }

    /** One call: its query and form fields together, its session's user, its files. */
    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public String path;
        public JsonObject user;
        String sessionId;

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public JsonObject requireUser() throws ApiError {
            if (user == null) {
                throw new ApiError("未登录");
            }
            return user;
        }
    }

    public final JsonObject data;
    /** The server's clock in epoch ms; tests may set a fixed time. */
    public volatile Long fixedTime;
    final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> pages = new HashMap<>();
    private final Map<String, Route> xgRoutes = new HashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> servedFiles = new ConcurrentHashMap<>();

    private final File dataFile;

    public CompanyServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        data = new JsonObject();
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        CoreApi.register(this);
        AppApi.register(this);
        CustomerApi.register(this);
        MustAnswerApi.register(this);
    }

    /** Back to the state of the data file: its data, no sessions, the real clock. */
    public void reset() throws IOException {
        JsonObject fresh = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        new ArrayList<>(data.keySet()).forEach(data::remove);
        fresh.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
        sessions.clear();
        fixedTime = null;
    }

    public static CompanyServer start(int port, File dataFile) throws IOException {
        CompanyServer server = new CompanyServer(port, dataFile);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public long now() {
        return fixedTime != null ? fixedTime : System.currentTimeMillis();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** This server's own address, the systemAddress of every company. */
    public String address() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** An ApiServer endpoint: answers {code, message, data}. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * A xiaoguan ApiService endpoint: answers {returnCode: 200, returnMsg: "", data}; a failure
     * answers returnCode 500 with its message as data (the app's interceptor shows data).
     */
    public void routeXg(String path, Route route) {
        xgRoutes.put(path, route);
    }

    /** A page the app opens in a web view: the route answers the HTML text. */
    public void page(String path, Route route) {
        pages.put(path, route);
    }

    /** Serves bytes (an image, a download) at path; returns its full URL. */
    public String serveFile(String path, byte[] bytes) {
        servedFiles.put(path, bytes);
        return address() + path;
    }

    public void login(Request request, String userName) {
        request.sessionId = UUID.randomUUID().toString();
        sessions.put(request.sessionId, userName);
    }

    public JsonObject findUser(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has(key) && user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    public JsonArray array(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request();
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            request.path = path;
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            readBody(exchange, request);
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("SESSION") && sessions.containsKey(kv[1])) {
                        request.user = findUser("userName", sessions.get(kv[1]));
                    }
                }
            }
            byte[] file = servedFiles.get(path);
            Route page = pages.get(path);
            Route route = routes.get(path);
            if (file != null) {
                send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", file);
            } else if (page != null) {
                String html;
                try {
                    html = String.valueOf(page.handle(request));
                } catch (ApiError e) {
                    html = e.getMessage();
                }
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (xgRoutes.containsKey(path)) {
                JsonObject answer = new JsonObject();
                try {
                    Object result = xgRoutes.get(path).handle(request);
                    answer.addProperty("returnCode", OK);
                    answer.addProperty("returnMsg", "");
                    answer.add("data", gson.toJsonTree(result));
                } catch (ApiError e) {
                    answer.addProperty("returnCode", FAILED);
                    answer.addProperty("returnMsg", "");
                    answer.addProperty("data", e.getMessage());
                }
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (route != null) {
                JsonObject answer = new JsonObject();
                try {
                    Object result = route.handle(request);
                    answer.addProperty("code", OK);
                    answer.addProperty("message", "成功");
                    answer.add("data", gson.toJsonTree(result));
                } catch (ApiError e) {
                    answer.addProperty("code", FAILED);
                    answer.addProperty("message", e.getMessage());
                }
                if (request.sessionId != null) {
                    exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + request.sessionId + "; Path=/");
                }
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || buffer.size() == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(buffer.toString(StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(buffer.toByteArray(), type, request);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            // A repeated field (an array) is kept as its values joined by commas.
            into.merge(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "", (a, b) -> a + "," + b);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        CompanyServer server = start(port, dataFile);
        System.out.println("company server on " + server.address());
    }
}
