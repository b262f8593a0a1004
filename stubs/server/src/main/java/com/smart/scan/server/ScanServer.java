// Stand-in for the app's backend, which cannot be had: a small HTTP server (JDK httpserver) that
// answers every path the app calls with the envelope {code, message, data} its HTTP layer parses.
// Data is computed from the request; the feature paths are answered by Recognition.
package com.smart.scan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScanServer {

    /** Feature paths whose app methods carry @ResponseNotDecrypt: their data goes out as plain JSON. */
    private static final Set<String> PLAIN = Set.of("pdfImg", "pdfPpt", "wordPdf", "pdfWord", "pdfExcel",
            "excelPdf", "wordImg", "math", "english", "handwrite");
    /** Key of the mode-1 transform when none is given (the same as the app's security library). */
    private static final byte[] KEY = "marketsec".getBytes(StandardCharsets.US_ASCII);
    /** The latest release the upgrade service offers: the version this app is built as. */
    private static final int LATEST_CODE = 10000;
    private static final String LATEST_NAME = "1.0.0";
    private static final Map<String, String> PAGES = Map.of("privacy", "隐私政策", "privacy_summary", "隐私政策摘要",
            "user_protocol", "用户协议", "teenager_protocol", "青少年模式协议", "vip", "开通会员", "call_center", "客服中心", "baike", "百科");
    private static final Map<String, String> TYPES = Map.of("pdf", "application/pdf", "zip", "application/zip",
            "png", "image/png", "jpg", "image/jpeg");
    /** The smallest MP4 header (an ftyp box): enough for a tutorial video link to resolve. */
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private static final Set<String> VIPS = ConcurrentHashMap.newKeySet();
    private static final Map<String, Set<String>> ORDERS = new ConcurrentHashMap<>();
    private static volatile boolean retain;
    private static volatile boolean trial;
    private static final Set<String> SIGNED_OUT = ConcurrentHashMap.newKeySet();
    private static final Map<String, Path> FILES = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static Path dir;

    private ScanServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes any free port (read it from getAddress()).
     */
    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server;
        String app = System.getProperty("scan.server");
        try {
            // Port 0 takes the port of the app's address while it is free: the app keeps the
            // address it first used for the whole process.
            int own = port == 0 && app != null ? URI.create(app).getPort() : port;
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Math.max(own, 0)), 0);
        } catch (BindException e) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        }
        server.createContext("/", ScanServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "scan-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    /**
     * Makes the user with this id a member, or not. Only tests call this: nothing else marks a user VIP.
     */
    public static void setVip(String userId, boolean vip) {
        if (vip) {
            VIPS.add(userId);
        } else {
            VIPS.remove(userId);
        }
    }

    /**
     * Offers signed-out users the retention discount (retain.json), or not. Only tests call this.
     */
    public static void setRetain(boolean offer) {
        retain = offer;
    }

    /**
     * Runs the home config's trial (trialMode, for its trialTime), or not. Only tests call this:
     * nothing else offers a trial.
     */
    public static void setTrial(boolean on) {
        trial = on;
    }

    /**
     * The paid orders of this user that the app has not reported yet. Only tests add to it: no
     * payment is made here.
     */
    public static Set<String> unreportedOrders(String userId) {
        return ORDERS.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet());
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/file/") || path.startsWith("/page/") || path.startsWith("/video/")) {
                serveFile(ex, path);
                return;
            }
            if (path.equals("/upgrade/check")) {
                // The upgrade service: the latest release against the version the caller runs
                Matcher code = Pattern.compile("versionCode=(\\d+)").matcher(String.valueOf(ex.getRequestURI().getQuery()));
                boolean newer = code.find() && Integer.parseInt(code.group(1)) < LATEST_CODE;
                send(ex, 200, "application/json", String.format("{\"hasUpdate\":%b,\"versionName\":\"%s\"}",
                        newer, LATEST_NAME).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith("/app/")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            JsonObject req = request(ex);
            String user = user(ex);
            // The app sends "Not: 1" when it will not decrypt any answer
            boolean plain = "1".equals(ex.getRequestHeaders().getFirst("Not"));
            JsonObject out = new JsonObject();
            JsonObject data = new JsonObject();
            try {
                switch (path) {
                    case "/app/config/index":
                    case "/app/config/tools":
                    case "/app/config/tutorials":
                        data = config(path.substring("/app/config/".length()) + ".json", base);
                        if (path.endsWith("/index")) {
                            data.addProperty("trialMode", trial);
                        }
                        break;
                    case "/app/upload/index":
                        plain = true;
                        String key = Recognition.text(req, "file");
                        data.addProperty("file", key);
                        data.addProperty("url", base + "/file/" + key);
                        break;
                    case "/app/user/info":
                        data = userInfo(signedIn(user));
                        break;
                    case "/app/user/logout":
                        // The ticket's session ends: it no longer names a user
                        if (user != null) {
                            SIGNED_OUT.add(ex.getRequestHeaders().getFirst("Scan-Ticket"));
                        }
                        break;
                    case "/app/feature/auth":
                        // Members pass; other signed-in users only while the trial is on and the app says it runs it
                        boolean vip = VIPS.contains(signedIn(user));
                        if (!vip && !(trial && "true".equals(ex.getRequestHeaders().getFirst("Trialmode")))) {
                            throw new Refusal(403, "开通会员后使用");
                        }
                        data.add("type", req.get("type"));
                        data.addProperty("vip", vip);
                        data.addProperty("trial", !vip);
                        break;
                    case "/app/vip/needRetain":
                        data = retain ? config("retain.json", base) : data;
                        data.addProperty("needRetain", retain);
                        break;
                    case "/app/vip/needReport":
                        JsonArray orders = new JsonArray();
                        for (String orderNo : user == null ? Set.<String>of() : unreportedOrders(user)) {
                            JsonObject order = new JsonObject();
                            order.addProperty("orderNo", orderNo);
                            order.addProperty("amount", 1800);
                            order.addProperty("vipType", "year");
                            orders.add(order);
                        }
                        data.add("orderList", orders);
                        break;
                    case "/app/vip/finishReport":
                        data.add("orderNo", req.get("orderNo"));
                        if (user != null && req.has("orderNo")) {
                            unreportedOrders(user).remove(req.get("orderNo").getAsString());
                        }
                        break;
                    default:
                        String kind = path.substring(path.lastIndexOf('/') + 1);
                        plain |= PLAIN.contains(kind);
                        data = Recognition.answer(kind, req, base);
                }
                out.addProperty("code", 200);
                out.addProperty("message", "success");
                out.add("data", plain ? data : new JsonPrimitive(encrypt(data.toString())));
            } catch (Refusal e) {
                // Failures carry no data at all, so the app's callers see a null payload
                out.addProperty("code", e.code);
                out.addProperty("message", e.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A refused request: the code and message of the answer, which has no data. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static String signedIn(String user) {
        if (user == null) {
            throw new Refusal(401, "请先登录");
        }
        return user;
    }

    /**
     * Query, form, multipart or JSON fields of the request in one object. Uploaded files are stored
     * and their field holds the key. An encrypted "data" field (the mode-1 transform of a JSON
     * object) is opened and its fields added.
     */
    private static JsonObject request(HttpExchange ex) throws IOException {
        JsonObject req = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), req);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (type.contains("urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), req);
        } else if (body.length > 0) {
            merge(new String(body, StandardCharsets.UTF_8), req);
        }
        if (req.has("data") && req.get("data").isJsonPrimitive()) {
            merge(decrypt(req.get("data").getAsString()), req);
        }
        return req;
    }

    private static void merge(String json, JsonObject req) {
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonObject()) {
                e.getAsJsonObject().entrySet().forEach(en -> req.add(en.getKey(), en.getValue()));
            }
        } catch (RuntimeException ignored) {
            // not JSON: nothing to add
        }
    }

    private static void form(String query, JsonObject req) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                req.addProperty(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, JsonObject req) throws IOException {
        // Latin-1 keeps one char a byte, so string positions are byte positions
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (int i = text.indexOf(delimiter), next; i >= 0; i = next) {
            int start = i + delimiter.length() + 2;
            int headEnd = text.indexOf("\r\n\r\n", start);
            next = text.indexOf(delimiter, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(head);
            if (name.find() && file.find()) {
                req.addProperty(name.group(1), save(content, file.group(1) == null ? "" : file.group(1)));
            } else if (name.find(0)) {
                req.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * The user of the ticket the sign-in stand-in issues ("ticket-<id>-<uuid>"), or null when signed out
     * or the ticket's session has ended.
     */
    private static String user(HttpExchange ex) {
        String ticket = ex.getRequestHeaders().getFirst("Scan-Ticket");
        return ticket != null && ticket.startsWith("ticket-") && ticket.length() > 7 && !SIGNED_OUT.contains(ticket)
                ? ticket.substring(7).split("-")[0] : null;
    }

    private static JsonObject userInfo(String id) {
        long n = id.matches("\\d{1,18}") ? Long.parseLong(id) : id.hashCode() & 0x7fffffffL;
        String phone = String.format("138%08d", n % 100000000L);
        JsonObject user = new JsonObject();
        user.addProperty("uid", id);
        user.addProperty("passid", (int) (n & 0x7fffffff));
        user.addProperty("userNo", phone);
        user.addProperty("nickname", "用户" + phone.substring(7));
        user.addProperty("avatar", "");
        boolean vip = VIPS.contains(id);
        user.addProperty("vipStatus", vip ? 1 : 0);
        if (vip) {
            user.addProperty("vipPlan", "year");
            user.addProperty("vipStartDate", LocalDate.now().toString());
            user.addProperty("vipEndDate", LocalDate.now().plusYears(1).toString());
        }
        return user;
    }

    /**
     * A config file of this module (index, tools, tutorials, retain), its links pointed at this server.
     */
    private static JsonObject config(String name, String base) throws IOException {
        try (InputStream in = ScanServer.class.getResourceAsStream("/" + name)) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(json.replace("http://127.0.0.1:8080", base)).getAsJsonObject();
        }
    }

    private static void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String page = name.replace(".html", "");
        if (path.startsWith("/file/") && FILES.containsKey(name)) {
            send(ex, 200, TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream"),
                    Files.readAllBytes(FILES.get(name)));
        } else if (path.startsWith("/video/") && name.endsWith(".mp4")) {
            send(ex, 200, "video/mp4", MP4);
        } else if (path.startsWith("/page/") && name.endsWith(".png")) {
            send(ex, 200, "image/png", Recognition.banner());
        } else if (path.startsWith("/page/") && name.endsWith(".html") && PAGES.containsKey(page)) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + PAGES.get(page)
                    + "</title></head><body><h1>" + PAGES.get(page) + "</h1><p>" + page + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Stores bytes in the server's temp folder; the key names them at /file/<key>.
     */
    static synchronized String save(byte[] bytes, String ext) throws IOException {
        if (dir == null) {
            dir = Files.createTempDirectory("scan-server-");
        }
        String key = "f" + SEQ.incrementAndGet() + ext.toLowerCase().replaceAll("[^.a-z0-9]", "");
        FILES.put(key, Files.write(dir.resolve(key), bytes));
        return key;
    }

    static byte[] load(String key) throws IOException {
        Path file = key == null ? null : FILES.get(key.substring(key.lastIndexOf('/') + 1));
        if (file == null) {
            throw new Refusal(404, "文件不存在");
        }
        return Files.readAllBytes(file);
    }

    /** Mode-1 transform, encrypt: Base64 of the UTF-8 bytes XOR the key. */
    static String encrypt(String text) {
        return Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Mode-1 transform, decrypt; text that is not Base64 comes back unchanged. */
    static String decrypt(String text) {
        try {
            return new String(xor(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] xor(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY[i % KEY.length];
        }
        return bytes;
    }
}
