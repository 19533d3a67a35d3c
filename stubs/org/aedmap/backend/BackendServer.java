/*
 * Stand-in (stubs/) for the app's backend, which can't be had here: a small HTTP server on the
 * JDK's com.sun.net.httpserver that keeps everything in memory and serves every endpoint that the
 * app's Retrofit interfaces declare (AedService, FirstResponderService, InterventionService,
 * LoginService, TrainingService, GoogleService's distance matrix), doing their work on what the
 * app sent it. A fresh server holds nothing. Written from the app's callers.
 */
package org.aedmap.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start: {@code BackendServer.start(port)} (0 picks a free port) or {@code main} (port from the
 * first argument, else the system property aedmap.backend.port, else 8089). It listens on
 * 127.0.0.1 only. {@link #url()} is the base URL to give the app (AppConstants.BASE_URL).
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8089;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A route's answer: JSON of {@link #body}, or the bytes of a stored file. */
    interface Handler {
        Object handle(Call call) throws IOException;
    }

    /** An HTTP error answer: the status code and a JSON {"msg": ...}. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A stored file (an AED picture, a responder's document). */
    static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean jwt;
        final Handler handler;

        Route(String method, String path, boolean jwt, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.jwt = jwt;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    /** Tokens this server issued (sign-in, account init, registration); the JWT routes take these. */
    final Set<String> tokens = new HashSet<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final AedRoutes aeds;
    final ResponderRoutes responders;
    /** How long each answer waits before it is sent, in milliseconds (0: at once). */
    private volatile long answerDelay;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        aeds = new AedRoutes(this);
        responders = new ResponderRoutes(this);

        route("POST", "services/signin", false, this::signIn);
        route("GET", "maps/api/distancematrix/json", false, DistanceMatrix::answer);
        aeds.register();
        responders.register();
        server.createContext("/", this::serve);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("aedmap.backend.port", DEFAULT_PORT);
        BackendServer backend = start(port);
        System.out.println("Backend stand-in listening on " + backend.url() + " (Ctrl-C stops it)");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL of this server, with the trailing "/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every later answer is sent this many milliseconds late, as a slow server's is. */
    public void answerAfter(long millis) {
        answerDelay = millis;
    }

    /** The last SMS code sent to this phone number (the stand-in of the SMS gateway), or null. */
    public String lastSmsCode(String phoneNumber) {
        synchronized (this) {
            return responders.smsCodes.get(phoneNumber);
        }
    }

    /**
     * The push messages this server would have sent through Firebase (no push service runs here),
     * oldest first: "to" is the device's Firebase token, the rest the message's data.
     */
    public List<Map<String, String>> sentPushes() {
        synchronized (this) {
            return new ArrayList<>(responders.outbox);
        }
    }

    /** An alert as this server keeps it (JSON with its logs, engagements, statuses and callRequests), or null. */
    public JsonObject alert(long alertId) {
        synchronized (this) {
            JsonObject alert = responders.alerts.get(alertId);
            return alert == null ? null : alert.deepCopy();
        }
    }

    /** The problem reports received (aed/report), oldest first: idAed, problem, description, email, udid. */
    public List<JsonObject> reports() {
        synchronized (this) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject report : aeds.reports) copy.add(report.deepCopy());
            return copy;
        }
    }

    void route(String method, String path, boolean jwt, Handler handler) {
        routes.add(new Route(method, path, jwt, handler));
    }

    String issueToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return token;
    }

    String storeFile(String prefix, String fileName, String contentType, byte[] bytes) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String name = prefix + "_" + UUID.randomUUID().toString().substring(0, 8) + (dot >= 0 ? fileName.substring(dot) : "");
        files.put(name, new StoredFile(contentType == null ? "application/octet-stream" : contentType, bytes));
        return name;
    }

    StoredFile file(String name) {
        StoredFile file = files.get(name);
        if (file == null) throw new Failure(404, "No file " + name);
        return file;
    }

    private Object signIn(Call call) {
        String username = call.param("username");
        String password = call.param("password");
        // Any account is taken: the stand-in only checks that both are given.
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw new Failure(401, "Wrong credentials");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", "OK");
        data.addProperty("token", issueToken());
        return data;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            Call call = new Call(exchange);
            answer = dispatch(call);
        } catch (Failure f) {
            code = f.code;
            JsonObject msg = new JsonObject();
            msg.addProperty("msg", f.getMessage());
            answer = msg;
        } catch (RuntimeException | IOException e) {
            code = 400;
            JsonObject msg = new JsonObject();
            msg.addProperty("msg", "Bad request: " + e);
            answer = msg;
        }
        byte[] bytes;
        String type;
        if (answer instanceof StoredFile) {
            bytes = ((StoredFile) answer).bytes;
            type = ((StoredFile) answer).contentType;
        } else {
            bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        try {
            Thread.sleep(answerDelay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(Call call) throws IOException {
        String path = call.path;
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(call.method)) continue;
            synchronized (this) {
                if (route.jwt) checkJwt(call);
                call.match = m;
                return route.handler.handle(call);
            }
        }
        throw new Failure(pathKnown ? 405 : 404, "No route " + call.method + " /" + path);
    }

    private void checkJwt(Call call) {
        String header = call.exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("JWT ") || !tokens.contains(header.substring(4))) {
            throw new Failure(401, "Wrong token, Unauthorized!");
        }
    }

    /** One request: its path (without the leading "/"), query, form fields and multipart parts. */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        final List<Part> fileParts = new ArrayList<>();
        final byte[] body;
        Matcher match;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            this.body = readAll(exchange.getRequestBody());
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/")) {
                parseMultipart(type);
            }
        }

        String param(String name) {
            return params.get(name);
        }

        String required(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new Failure(400, "Missing " + name);
            return value;
        }

        double number(String name) {
            try {
                return Double.parseDouble(required(name));
            } catch (NumberFormatException e) {
                throw new Failure(400, "Not a number: " + name);
            }
        }

        long integer(String name) {
            try {
                return Long.parseLong(required(name).trim());
            } catch (NumberFormatException e) {
                throw new Failure(400, "Not an integer: " + name);
            }
        }

        JsonObject json() {
            return GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** Text parts become params; parts with a file name go to fileParts (and parts). */
        private void parseMultipart(String contentType) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!b.find()) throw new Failure(400, "Multipart without boundary");
            byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, start);
                if (next < 0) break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                Part part = new Part(headers, content);
                if (part.name != null) {
                    parts.put(part.name, part);
                    if (part.fileName != null) fileParts.add(part);
                    else params.put(part.name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] data, byte[] target, int from) {
            outer:
            for (int i = from; i <= data.length - target.length; i++) {
                for (int j = 0; j < target.length; j++) {
                    if (data[i + j] != target[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] content;

        Part(String headers, byte[] content) {
            this.content = content;
            this.name = header(headers, "name=\"([^\"]*)\"");
            this.fileName = header(headers, "filename=\"([^\"]*)\"");
            String type = header(headers, "(?i)content-type:\\s*([^\\r\\n]+)");
            this.contentType = type;
        }

        private static String header(String headers, String regex) {
            Matcher m = Pattern.compile(regex).matcher(headers);
            // "name=" also matches inside "filename=": take the match not preceded by "file".
            while (m.find()) {
                if (m.start() >= 4 && headers.startsWith("file", m.start() - 4) && regex.startsWith("name")) continue;
                return m.group(1);
            }
            return null;
        }
    }
}
