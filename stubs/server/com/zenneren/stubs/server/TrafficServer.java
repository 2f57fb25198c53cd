/*
 * Stands for the servers the app talks to, which cannot be had here: the configuration server that
 * IBIConfig.loadConfig asks, the traffic API under base_url + app_identifier (device registration,
 * transfer status, advance-monitor lists, report log, push-channel catalogue and subscriptions,
 * route list, voice upload, Telemetric Tracking alert reports, TTS table, the layer feeds and the weather radar's frame list), the web API under web_url (login, the
 * user's cameras and routes, account and information pages), camera images, a camera's live video
 * behind its secure-token service, radar frames (an animated GIF) and brand assets,
 * and the Travel Safely service under /ts/ (-Dts.api.url=http://127.0.0.1:PORT/ts/ for the app's ts_data
 * library): login, resource files (stubs/server/data/ts) and a Routing Agent TCP stream that answers
 * each framed own-position packet with the served intersection's signal timing (SPaT), its signals
 * called by a device stopping at a stop line, and the beacons and road users near that position.
 * Plain JDK; what is posted is kept in memory. Seed data: stubs/server/data (or -Dtraffic.server.data).
 * Start: java stubs/server/com/zenneren/stubs/server/TrafficServer.java PORT (0 = any free port),
 * or TrafficServer.start(port) in-process. The app reaches it through -Dibi.config.url=http://127.0.0.1:PORT/config.
 * The same port answers HTTPS too (self-signed data/localhost.p12, which clients trust through
 * -Djavax.net.ssl.trustStore=stubs/server/data/localhost.p12 -Djavax.net.ssl.trustStorePassword=changeit).
 * Seeded user: "demo" with password "demo123"; Travel Safely user "ts.demo@example.com" / "ts-demo123".
 */
package com.zenneren.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TrafficServer {
    private final HttpServer server;
    private final Path dataDir = Paths.get(System.getProperty("traffic.server.data", "stubs/server/data"));
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<Object>> userCameras = new ConcurrentHashMap<>();
    private final Map<String, List<Object>> userRoutes = new ConcurrentHashMap<>();
    private final Map<String, Object> devices = new ConcurrentHashMap<>();
    private final Map<String, List<Object>> subscriptions = new ConcurrentHashMap<>();
    // A device's advance monitors and favourite routes, made when the device is first seen (seedDevice).
    private final Map<String, List<Object>> advanceMonitors = new ConcurrentHashMap<>();
    private final Map<String, List<Object>> deviceRoutes = new ConcurrentHashMap<>();
    private final List<Object> reportLogs = new CopyOnWriteArrayList<>();
    private final List<Object> voiceReports = new CopyOnWriteArrayList<>();
    private final List<Object> alertReports = new CopyOnWriteArrayList<>();
    private final Map<String, String> tsPasswords = new ConcurrentHashMap<>();
    private final Set<String> tsTokens = ConcurrentHashMap.newKeySet();
    /** The Routing Agent: TCP on 127.0.0.1, serving the intersection of data/ts/MAP_1001.xml. */
    private final ServerSocket routingAgent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    /** The port the app is given: plain HTTP relayed to server and, on the same port, HTTPS relayed to secure. */
    private final ServerSocket front;
    private HttpsServer secure;
    /** Live-video tokens handed out by the token address: token to camera id. */
    private final Map<String, String> videoTokens = new ConcurrentHashMap<>();
    private static final int INTERSECTION = 1001;
    private static final double INTERSECTION_LAT = 53.5461, INTERSECTION_LON = -113.4938;

    private TrafficServer(int port) throws IOException {
        if (!Files.isDirectory(dataDir)) {
            throw new IOException("no seed data at " + dataDir.toAbsolutePath() + ": start from the project root or set -Dtraffic.server.data");
        }
        passwords.put("demo", "demo123");
        userCameras.put("demo", new CopyOnWriteArrayList<>(List.of(map("agencyId", 1L, "id", "101--1", "nickname", "Whitemud Dr at 122 St"))));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        front = new ServerSocket(port, 50, server.getAddress().getAddress());
        serve(front, this::frontConnection, "front");
        tsPasswords.put("ts.demo@example.com", "ts-demo123");
        serve(routingAgent, this::routingAgentSession, "routing-agent");
        userRoutes.put("demo", new CopyOnWriteArrayList<>(list(parse(data("my511_routes.json")))));
    }

    /** Hands each connection accepted on the socket to the handler, on the server's threads. */
    private void serve(ServerSocket socket, Consumer<Socket> handler, String name) {
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket connection = socket.accept();
                    server.getExecutor().execute(() -> handler.accept(connection));
                } catch (IOException ignored) {
                }
            }
        }, name);
        accept.setDaemon(true);
        accept.start();
    }

    public static TrafficServer start(int port) throws IOException {
        return new TrafficServer(port);
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        if (secure != null) secure.stop(0);
        try {
            front.close();
            routingAgent.close();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws IOException {
        TrafficServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("TrafficServer listening on http://127.0.0.1:" + s.port() + " (config: http://127.0.0.1:" + s.port() + "/config)");
    }

    // ---- dispatch ----

    private void handle(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Map<String, String> q = form(x.getRequestURI().getRawQuery());
            byte[] body = x.getRequestBody().readAllBytes();
            if (path.equals("/config")) config(x, q);
            else if (path.startsWith("/ext_api/")) api(x, path.substring(9), q, body);
            else if (path.startsWith("/web/")) web(x, path.substring(5), body);
            else if (path.startsWith("/ts/")) travelSafely(x, path.substring(4));
            else if (path.startsWith("/cameras/") || path.startsWith("/video/")) cameraVideo(x, path, q, body);
            else if (path.startsWith("/img/") && path.endsWith(".png")) send(x, 200, "image/png", png(path.substring(5, path.length() - 4)));
            else if (path.equals("/img/radar.gif")) send(x, 200, "image/gif", radarGif());
            else if (path.equals("/assets/brand_v1.zip")) send(x, 200, "application/zip", brandZip());
            else json(x, 404, map("status", "Failure", "message", "no such resource: " + path));
        } catch (Exception e) {
            try {
                json(x, e instanceof IllegalArgumentException || e instanceof ClassCastException ? 400 : 500, map("status", "Failure", "message", String.valueOf(e)));
            } catch (IOException ignored) {
            }
        } finally {
            x.close();
        }
    }

    /**
     * The configuration: brand info, features and theme, with a revision that changes whenever they
     * do. A request that already holds the current revision gets no data, so the app keeps what it
     * stored.
     */
    private void config(HttpExchange x, Map<String, String> q) throws IOException {
        String brand = data("config/brand.json"), feature = data("config/feature.json"), theme = data("config/theme.json");
        String revision = String.valueOf((brand + feature + theme).hashCode() & 0x7fffffff);
        if (revision.equals(q.get("revision"))) {
            json(x, 200, map("status", "SUCCESS", "revision", revision));
        } else {
            json(x, 200, map("status", "SUCCESS", "data", map("brandInfo", new Raw(brand), "feature", new Raw(feature),
                    "theme", new Raw(theme), "revision", revision)));
        }
    }

    /** The traffic API: base_url + app_identifier + call, every call but the TTS table file with the brand's api_key. */
    private void api(HttpExchange x, String rest, Map<String, String> q, byte[] body) throws IOException {
        Map<?, ?> brand = (Map<?, ?>) parse(data("config/brand.json"));
        int slash = rest.indexOf('/');
        if (slash < 0 || !rest.substring(0, slash).equals(brand.get("app_identifier"))) {
            json(x, 404, map("status", "Failure", "message", "unknown app identifier"));
            return;
        }
        String call = rest.substring(slash + 1);
        String key = q.getOrDefault("api_key", x.getRequestHeaders().getFirst("api_key"));
        if (!call.equals("tts_table") && !String.valueOf(brand.get("api_key")).equals(key)) {
            json(x, 403, map("status", "Failure", "message", "invalid api_key"));
            return;
        }
        String device = q.getOrDefault("device_id", "");
        if (!device.isEmpty()) seedDevice(device);
        boolean post = x.getRequestMethod().equals("POST");
        switch (call) {
            case "register_device": {
                Object request = post ? parse(text(body)) : null;
                String id = request instanceof Map ? String.valueOf(((Map<?, ?>) request).get("device_id")) : "null";
                if (id.equals("null") || id.isEmpty()) {
                    json(x, 400, map("status", "Failure", "message", "device_id is required"));
                } else {
                    boolean known = devices.put(id, request) != null;
                    if (!known) seedDevice(id);
                    json(x, 200, map("status", "Success", "device_id", id, "re_registered", known));
                }
                return;
            }
            case "check_trans_status/get":
                // A device's data counts as transferred once the device has registered.
                json(x, 200, map("device_id", device, "transfer_status", devices.containsKey(device) ? "ready" : "pending"));
                return;
            case "get_advance_monitor_list":
                json(x, 200, advanceMonitors.getOrDefault(device, List.of()));
                return;
            case "get_advance_monitor_list_v7": {
                List<Object> advs = advanceMonitors.getOrDefault(device, List.of());
                json(x, 200, map("advs", advs, "message", advs.size() + " advance monitor(s) for this device"));
                return;
            }
            case "get_route_list":
                json(x, 200, deviceRoutes.getOrDefault(device, List.of()));
                return;
            case "report_log":
                if (!post || q.get("report_log") == null) {
                    json(x, 400, map("status", "Failure", "message", "POST with report_log is required"));
                } else {
                    reportLogs.add(map("device_id", device, "received", Instant.now().getEpochSecond(), "report_log", q.get("report_log")));
                    json(x, 200, map("status", "Success", "count", reportLogs.size()));
                }
                return;
            case "push_channels_info":
                send(x, 200, "application/json", data("push_channels.json").getBytes(StandardCharsets.UTF_8));
                return;
            case "subscribe_channel_v7":
                subscribeSections(x, device, body);
                return;
            case "subscribe_channel":
                subscribeNames(x, body);
                return;
            case "upload_voice_file":
                uploadVoice(x, q, body);
                return;
            case "voice_reports":
                json(x, 200, voiceReports);
                return;
            case "report_logs":
                json(x, 200, reportLogs);
                return;
            case "alert_report/submit":
                alertReport(x, post, body);
                return;
            case "alert_reports":
                json(x, 200, alertReports);
                return;
            case "weather_radar": {
                // The last hour of radar in 10-minute steps over the city; one GIF frame per time.
                long now = Instant.now().getEpochSecond() / 600 * 600;
                List<Object> times = new ArrayList<>();
                for (int i = RADAR_FRAMES - 1; i >= 0; i--) times.add(now - i * 600);
                json(x, 200, map("id", 1, "image_url", "http://127.0.0.1:" + port() + "/img/radar.gif", "data_type", "gif", "frame_delay", 1,
                        "start_time", times.get(0), "end_time", now, "times", times,
                        "bound_sw", map("latitude", 53.35, "longitude", -113.75), "bound_ne", map("latitude", 53.70, "longitude", -113.25)));
                return;
            }
            case "marker_detail":
                markerDetail(x, q.getOrDefault("layer", ""), q.getOrDefault("id", ""));
                return;
            case "tts_table":
                send(x, 200, "application/json", data("tts_table.json").getBytes(StandardCharsets.UTF_8));
                return;
            default:
                Path feed = dataDir.resolve("feeds").resolve(call + ".json");
                if (!call.contains("/") && !call.contains("..") && Files.exists(feed)) {
                    send(x, 200, "application/json", data("feeds/" + call + ".json").getBytes(StandardCharsets.UTF_8));
                } else {
                    json(x, 404, map("status", "Failure", "message", "no such call: " + call));
                }
        }
    }

    /** The rows a new device gets: the seeded favourite routes and advance monitors, owned by it. */
    private synchronized void seedDevice(String device) throws IOException {
        if (deviceRoutes.containsKey(device)) return;
        deviceRoutes.put(device, rows("device_routes.json", device));
        advanceMonitors.put(device, rows("advance_monitors.json", device));
    }

    @SuppressWarnings("unchecked")
    private List<Object> rows(String file, String device) throws IOException {
        List<Object> rows = new CopyOnWriteArrayList<>();
        for (Object row : list(parse(data(file)))) {
            ((Map<String, Object>) row).put("device_id", device);
            rows.add(row);
        }
        return rows;
    }

    /** A marker's detail page: the fields of the item with that id in the feed the layer's configuration names. */
    private void markerDetail(HttpExchange x, String layer, String id) throws IOException {
        for (Object feature : ((Map<?, ?>) parse(data("config/feature.json"))).values()) {
            Object detail = ((Map<?, ?>) feature).get("detail");
            Map<?, ?> l = detail instanceof Map && ((Map<?, ?>) detail).get("layer") instanceof Map ? (Map<?, ?>) ((Map<?, ?>) detail).get("layer") : Map.of();
            if (!layer.equals(l.get("layer_id")) || !(l.get("layer_parameters") instanceof Map)) continue;
            String feed = String.valueOf(((Map<?, ?>) l.get("layer_parameters")).get("marker_feeds_url")).replaceAll("^/", "");
            for (Object item : list(parse(data("feeds/" + feed + ".json")))) {
                Map<?, ?> fields = (Map<?, ?>) item;
                if (!id.equals(String.valueOf(fields.containsKey("ID") ? fields.get("ID") : fields.get("Id")))) continue;
                StringBuilder page = new StringBuilder("<html><body>");
                fields.forEach((k, v) -> page.append("<b>").append(k).append("</b>: ").append(v).append("<br>"));
                send(x, 200, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        json(x, 404, map("status", "Failure", "message", "no " + layer + " item " + id));
    }

    /** A Telemetric Tracking alert report (sensor readings, alert type, sub-event and alert info), kept as posted. */
    private void alertReport(HttpExchange x, boolean post, byte[] body) throws IOException {
        Object report = post ? parse(text(body)) : null;
        if (!(report instanceof Map) || ((Map<?, ?>) report).get("alertType") == null) {
            json(x, 400, map("status", "Failure", "message", "POST an alert report with alertType"));
        } else {
            alertReports.add(report);
            json(x, 200, map("status", "Success", "count", alertReports.size()));
        }
    }

    /** New subscriptions: a list of {type, channels} per catalogue section; unknown ids are dropped. */
    private void subscribeSections(HttpExchange x, String device, byte[] body) throws IOException {
        Map<String, String> typeOf = new LinkedHashMap<>();
        for (Object c : list(parse(data("push_channels.json")))) {
            typeOf.put(String.valueOf(((Map<?, ?>) c).get("id")), String.valueOf(((Map<?, ?>) c).get("type")));
        }
        List<Object> kept = new ArrayList<>();
        for (Object o : list(parse(text(body)))) {
            Object type = ((Map<?, ?>) o).get("type");
            List<Object> channels = new ArrayList<>();
            for (Object id : list(((Map<?, ?>) o).get("channels"))) {
                if (type != null && type.equals(typeOf.get(String.valueOf(id)))) channels.add(id);
            }
            kept.add(map("type", type, "channels", channels));
        }
        subscriptions.put(device, kept);
        json(x, 200, map("status", "Success", "channels", kept));
    }

    /** Legacy subscriptions: {device_id, channel_name "a|b"} over catalogue ids and the configured regions. */
    private void subscribeNames(HttpExchange x, byte[] body) throws IOException {
        Map<?, ?> request = (Map<?, ?>) parse(text(body));
        Object device = request.get("device_id");
        if (device == null) {
            json(x, 400, map("status", "Failure", "message", "device_id is required"));
            return;
        }
        Set<String> known = new LinkedHashSet<>();
        list(parse(data("push_channels.json"))).forEach(c -> known.add(String.valueOf(((Map<?, ?>) c).get("id"))));
        Map<?, ?> features = (Map<?, ?>) parse(data("config/feature.json"));
        Map<?, ?> regions = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) features.get("Region Push Selection")).get("detail")).get("regions");
        regions.keySet().forEach(k -> known.add(String.valueOf(k)));
        List<Object> channels = new ArrayList<>();
        for (String name : String.valueOf(request.get("channel_name")).split("\\|")) {
            if (known.contains(name)) channels.add(name);
        }
        subscriptions.put(String.valueOf(device), channels);
        json(x, 200, map("status", "Success", "device_id", device, "channels", channels));
    }

    /** A voice traffic report: multipart fields latitude, longitude, reporting_time and the file part. */
    private void uploadVoice(HttpExchange x, Map<String, String> q, byte[] body) throws IOException {
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        Map<String, Object> report = new LinkedHashMap<>();
        byte[] file = null;
        if (b >= 0) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + type.substring(b + 9).replace("\"", ""))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String head = part.substring(0, end), value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
                String name = field(head, "name=\""), fileName = field(head, "filename=\"");
                if (fileName != null) {
                    file = value.getBytes(StandardCharsets.ISO_8859_1);
                    report.put("file_name", fileName);
                } else if (name != null) {
                    report.put(name, value);
                }
            }
        }
        if (file == null || file.length == 0) {
            json(x, 400, map("status", "Failure", "proc_msg", "no voice file in the request"));
            return;
        }
        Path dir = Paths.get(System.getProperty("java.io.tmpdir"), "traffic-server-voice");
        Files.createDirectories(dir);
        Path saved = dir.resolve(System.currentTimeMillis() + "_" + Paths.get(String.valueOf(report.get("file_name"))).getFileName());
        Files.write(saved, file);
        report.put("bytes", (long) file.length);
        report.put("saved_as", saved.toString());
        voiceReports.add(report);
        json(x, 200, map("status", "Success", "proc_msg", "Voice report " + voiceReports.size() + " received (" + file.length + " bytes)"));
    }

    private static String field(String head, String marker) {
        int i = head.indexOf(marker);
        return i < 0 ? null : head.substring(i + marker.length(), head.indexOf('"', i + marker.length()));
    }

    /** The web API and pages under web_url. */
    private void web(HttpExchange x, String rest, byte[] body) throws IOException {
        boolean post = x.getRequestMethod().equals("POST");
        if (rest.equals("api/AuthenticateUser")) {
            Object request = parse(text(body));
            Map<?, ?> login = request instanceof Map ? (Map<?, ?>) request : Map.of();
            String user = String.valueOf(login.get("username")), password = String.valueOf(login.get("password"));
            if (!password.equals(passwords.get(user))) {
                json(x, 401, map("message", "Incorrect username or password."));
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, user);
            // The token is kept with no time limit: expires is only reported, and the token stays
            // valid until the server stops.
            json(x, 200, map("token", token, "expires", Instant.now().getEpochSecond() + 86400, "social_authentication", false));
            return;
        }
        if (rest.startsWith("api/my511/")) {
            String auth = String.valueOf(x.getRequestHeaders().getFirst("Authorization"));
            String user = tokens.get(auth.startsWith("Bearer ") ? auth.substring(7) : auth);
            if (user == null) {
                json(x, 401, map("message", "Please log in again."));
                return;
            }
            List<Object> cameras = userCameras.computeIfAbsent(user, u -> new CopyOnWriteArrayList<>());
            switch (rest.substring(10)) {
                case "GetUserCameras":
                    json(x, 200, cameras);
                    return;
                case "AddUserCamera":
                case "DeleteUserCamera":
                    if (!post) break;
                    for (Object o : list(parse(text(body)))) {
                        Object id = ((Map<?, ?>) o).get("id");
                        cameras.removeIf(c -> Objects.equals(((Map<?, ?>) c).get("id"), id));
                        if (rest.endsWith("AddUserCamera") && id != null) cameras.add(o);
                    }
                    json(x, 200, cameras);
                    return;
                case "GetMyRoutes":
                    json(x, 200, userRoutes.getOrDefault(user, List.of()));
                    return;
            }
            json(x, 404, map("message", "no such call"));
            return;
        }
        if (rest.startsWith("map/Cctv/")) {
            send(x, 200, "image/png", png("camera/" + rest.substring(9)));
            return;
        }
        Map<String, String> f = post ? form(text(body)) : Map.of();
        String page;
        switch (rest) {
            case "":
                page = "<h1>My 511</h1><p><a href=\"Register\">Create an account</a> | <a href=\"ForgotPassword\">Forgot password</a></p>";
                break;
            case "Register":
                if (post && !f.getOrDefault("username", "").isEmpty() && !f.getOrDefault("password", "").isEmpty()
                        && passwords.putIfAbsent(f.get("username"), f.get("password")) == null) {
                    page = "<p>Account " + esc(f.get("username")) + " created. You can log in from the app.</p>";
                } else {
                    page = (post ? "<p>That user name is taken or incomplete.</p>" : "") + "<h1>Create an account</h1><form method=\"post\">"
                            + "User name <input name=\"username\"> Password <input name=\"password\" type=\"password\"> <button>Create</button></form>";
                }
                break;
            case "ForgotPassword":
                // Only the page reports a reset link; nothing is sent, and the sole check is
                // whether the user name has a password.
                page = post ? (passwords.containsKey(f.getOrDefault("username", "")) ? "<p>A reset link was sent to the account's address.</p>"
                        : "<p>No account has that user name.</p>")
                        : "<h1>Forgot password</h1><form method=\"post\">User name <input name=\"username\"> <button>Send reset link</button></form>";
                break;
            case "disclaimer":
                page = "<h1>Disclaimer</h1><p>Road information is provided as is and may change at any time.</p>";
                break;
            case "privacy":
                page = "<h1>Privacy</h1><p>Locations sent by the app are used only to answer its requests.</p>";
                break;
            case "terms":
                page = "<h1>Terms of use</h1><p>Do not use the app while driving unless it is in drive mode.</p>";
                break;
            case "ads":
                page = "<h1>Drive safely</h1><p>Check road conditions before you leave.</p>";
                break;
            case "feedback":
                page = "<p>Tell us what you think of the app.</p>";
                break;
            case "report":
                page = "<h1>Report a problem</h1><p>Describe the problem and where it happened.</p>";
                break;
            default:
                json(x, 404, map("message", "no such page: " + rest));
                return;
        }
        send(x, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- camera live video ----

    /**
     * The live-video service of the cameras whose feed item names it (data/feeds/camera_feed.json):
     * GetCameraById answers the camera's source record to the Authorization the feed gives for it;
     * the token address takes that record (POST) and answers a token ("?token=..."); the camera's
     * VideoUrl plays only with a token handed out for that camera.
     */
    private void cameraVideo(HttpExchange x, String path, Map<String, String> q, byte[] body) throws IOException {
        if (path.equals("/cameras/GetCameraById")) {
            Map<?, ?> camera = feedCamera(q.get("cameraId"));
            if (camera == null || camera.get("Authorization") == null || !camera.get("Authorization").equals(x.getRequestHeaders().getFirst("Authorization"))) {
                json(x, 401, map("message", "Authorization refused"));
            } else {
                json(x, 200, map("Id", camera.get("Id"), "SourceId", "source-" + camera.get("Id"), "Name", camera.get("Name")));
            }
        } else if (path.equals("/cameras/GetSecureTokenUriBySourceId")) {
            Object record = parse(text(body));
            String source = String.valueOf(record instanceof Map ? ((Map<?, ?>) record).get("SourceId") : null);
            Map<?, ?> camera = source.startsWith("source-") ? feedCamera(source.substring(7)) : null;
            if (camera == null || camera.get("Authorization") == null) {
                json(x, 400, map("message", "unknown source"));
            } else {
                String token = UUID.randomUUID().toString();
                videoTokens.put(token, String.valueOf(camera.get("Id")));
                json(x, 200, "?token=" + token);
            }
        } else if (path.matches("/video/[^/]+/live\\.m3u8") && path.split("/")[2].equals(videoTokens.get(q.get("token")))) {
            // The playlist lists no media segments (no #EXTINF entries), so a player gets a live
            // stream with nothing to play. A live HLS playlist names its segments.
            send(x, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:"
                    + Instant.now().getEpochSecond() / 2 + "\n").getBytes(StandardCharsets.UTF_8));
        } else {
            json(x, path.startsWith("/video/") ? 403 : 404, map("message", path.startsWith("/video/") ? "no valid token" : "no such call"));
        }
    }

    private Map<?, ?> feedCamera(String id) throws IOException {
        for (Object camera : list(parse(data("feeds/camera_feed.json")))) {
            if (((Map<?, ?>) camera).get("Id").equals(id)) return (Map<?, ?>) camera;
        }
        return null;
    }

    // ---- Travel Safely ----

    /**
     * Login (Basic auth, GPSLat/GPSLon headers): the token and the Routing Agent's address come back
     * as headers. Resource files (headers Token, FileName, FileExtension, DeviceId for MAP) and their
     * time stamps come back as XML.
     */
    private void travelSafely(HttpExchange x, String call) throws IOException {
        com.sun.net.httpserver.Headers in = x.getRequestHeaders(), out = x.getResponseHeaders();
        if (call.equals("authenticate/getAuthenticationToken")) {
            String auth = String.valueOf(in.getFirst("Authorization"));
            String[] user = auth.startsWith("Basic ") ? new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2) : new String[0];
            if (user.length < 2 || !user[1].equals(tsPasswords.get(user[0]))) {
                xml(x, 401, "<error>Invalid email or password.</error>");
                return;
            }
            String token = UUID.randomUUID().toString();
            tsTokens.add(token);
            out.set("Token", token);
            out.set("AnonymousId", String.valueOf(Math.abs(user[0].hashCode())));
            out.set("RoutingAgentUrl", "127.0.0.1");
            out.set("RoutingAgentPort", String.valueOf(routingAgent.getLocalPort()));
            // Like the web tokens, this one stays valid for the server's whole run, whatever
            // ValidUntil says.
            out.set("ValidUntil", Instant.now().plusSeconds(86400).toString());
            // The service area the login position lies in; the demo area holds the served intersection.
            out.set("ServiceAreaBroughtBy", "Edmonton Downtown");
            out.set("ServiceAreaID", "1");
            xml(x, 200, "<authentication><Token>" + token + "</Token></authentication>");
            return;
        }
        if (!tsTokens.contains(String.valueOf(in.getFirst("Token")))) {
            xml(x, 401, "<error>Invalid token.</error>");
            return;
        }
        String name = String.valueOf(in.getFirst("FileName")), device = String.valueOf(in.getFirst("DeviceId"));
        String file = call.startsWith("resource/getDevice") ? name + "_" + device : name;
        if (!file.matches("[A-Za-z_0-9]+") || !Files.exists(dataDir.resolve("ts/" + file + ".xml"))) {
            xml(x, 404, "<error>no such file</error>");
            return;
        }
        String text = data("ts/" + file + ".xml");
        Matcher time = Pattern.compile("<TimeStamp>(\\d+)</TimeStamp>").matcher(text);
        String stamp = time.find() ? time.group(1) : "0";
        switch (call) {
            case "resource/getResourceFile":
            case "resource/getDeviceFile":
                xml(x, 200, text);
                return;
            case "resource/getResourceFileTime":
                xml(x, 200, "<getResourceFileTime><TimeStamp>" + stamp + "</TimeStamp></getResourceFileTime>");
                return;
            case "resource/getDeviceFileTime":
                xml(x, 200, "<getDeviceFileTime><DeviceID>" + esc(device) + "</DeviceID><TimeStamp>" + stamp + "</TimeStamp></getDeviceFileTime>");
                return;
            default:
                xml(x, 404, "<error>no such call</error>");
        }
    }

    private static void xml(HttpExchange x, int status, String text) throws IOException {
        send(x, status, "application/xml; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One Routing Agent connection: frames are 0x7E-delimited, 0x7D escapes the next byte (XOR 0x20),
     * and end in a big-endian CRC-16/CCITT of the payload. Each valid frame is the device's own
     * position; it is answered with a SPaT frame of the served intersection, whose signals react
     * to the device stopping at a stop line, and a frame for each beacon and road user of
     * data/ts/RoutingAgent.json within the relay range of that position.
     */
    private void routingAgentSession(Socket socket) {
        try (socket) {
            Map<?, ?> served = (Map<?, ?>) parse(data("ts/RoutingAgent.json"));
            Map<?, ?> plan = (Map<?, ?>) served.get("signal_plan");
            List<double[]> stopBars = stopBars(data("ts/MAP_" + INTERSECTION + ".xml"));
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            boolean escaped = false;
            int counter = 0;
            for (int b; (b = in.read()) >= 0; ) {
                if (b == 0x7E) {
                    byte[] f = frame.toByteArray();
                    frame.reset();
                    if (f.length > 2 && crc(f, f.length - 2) == ((f[f.length - 2] & 0xFF) << 8 | f[f.length - 1] & 0xFF)) {
                        double[] device = position(f);
                        boolean call = false;
                        for (double[] bar : stopBars) {
                            call |= list(plan.get("called_phases")).contains((long) bar[0]) && device[2] < 1
                                    && meters(device[0], device[1], bar[1], bar[2]) <= num(plan, "stop_bar_m");
                        }
                        ByteArrayOutputStream reply = new ByteArrayOutputStream();
                        reply.write(frame(spat(counter & 0xFF, plan, sinceCall(plan, call, System.currentTimeMillis()))));
                        for (Object o : list(served.get("beacons"))) {
                            if (near(device, (Map<?, ?>) o, served)) reply.write(frame(beacon((Map<?, ?>) o, counter & 0xFF)));
                        }
                        for (Object o : list(served.get("road_users"))) {
                            if (near(device, (Map<?, ?>) o, served)) reply.write(frame(roadUser((Map<?, ?>) o, counter & 0xFF)));
                        }
                        counter++;
                        socket.getOutputStream().write(reply.toByteArray());
                        socket.getOutputStream().flush();
                    }
                } else if (b == 0x7D) {
                    escaped = true;
                } else {
                    frame.write(escaped ? b ^ 0x20 : b);
                    escaped = false;
                }
            }
        } catch (IOException ignored) {
        }
    }

    /** When the called phases were last called (ms since the epoch). */
    private long called = Long.MIN_VALUE / 2;

    /**
     * Milliseconds since the called phases were called. A device stopped at one of their stop
     * lines calls them again once their last service and the rest phases' minimum green are over.
     */
    private synchronized long sinceCall(Map<?, ?> plan, boolean call, long now) {
        long service = 100L * (2 * tenths(plan, "yellow_s") + tenths(plan, "all_red_s") + tenths(plan, "green_s"));
        if (call && now - called >= service + 100L * tenths(plan, "min_rest_s")) called = now;
        return now - called;
    }

    /**
     * A phase at a time since the call, as {colour (0 red, 1 yellow, 2 green), tenths of a second
     * to its change, running (1) or held (0), walk (0 don't walk, 1 clear, 2 walk), tenths to the
     * walk's change}. The rest phases stay green (walk) until called; then they turn yellow, all
     * turn red, and the called phases get a fixed green (walk, then clear) and a yellow before the
     * rest phases return. A held state shows 600 tenths.
     */
    static int[] signal(Map<?, ?> plan, boolean calledPhase, long sinceCall) {
        int y = tenths(plan, "yellow_s"), ar = tenths(plan, "all_red_s"), g = tenths(plan, "green_s"), w = tenths(plan, "walk_s");
        int end = y + ar + g + y;
        int t = (int) Math.min(sinceCall / 100, end);
        if (t >= end) return calledPhase ? new int[]{0, 600, 0, 0, 600} : new int[]{2, 600, 0, 2, 600};
        if (!calledPhase) return t < y ? new int[]{1, y - t, 1, 0, end - t} : new int[]{0, end - t, 1, 0, end - t};
        if (t < y + ar) return new int[]{0, y + ar - t, 1, 0, y + ar + g + y - t};
        if (t < y + ar + w) return new int[]{2, y + ar + g - t, 1, 2, y + ar + w - t};
        return t < y + ar + g ? new int[]{2, y + ar + g - t, 1, 1, y + ar + g - t} : new int[]{1, end - t, 1, 0, 600};
    }

    /**
     * SPaT message 19 (261 bytes): id, device id, position (1e-7 degrees), counter, running-counter
     * masks (phase, ped), phase count, 16 signal blocks of 13 bytes (phase, ped, overlap counters
     * in tenths of a second), red/yellow/green, don't-walk, ped-clear and walk masks,
     * intersection status, system time. Phases 2, 4, 6 and 8 as signal() gives them.
     */
    static byte[] spat(int counter, Map<?, ?> plan, long sinceCall) {
        java.nio.ByteBuffer m = java.nio.ByteBuffer.allocate(261);
        long now = System.currentTimeMillis();
        m.put(0, (byte) 19).putInt(1, INTERSECTION).putInt(5, (int) (INTERSECTION_LAT * 1e7)).putInt(9, (int) (INTERSECTION_LON * 1e7));
        m.put(13, (byte) counter).put(21, (byte) 8);
        int[] masks = new int[7]; // red, yellow, green, running, don't walk, clear, walk
        for (int phase = 2; phase <= 8; phase += 2) {
            int[] s = signal(plan, list(plan.get("called_phases")).contains((long) phase), sinceCall);
            int bit = 1 << (phase - 1);
            masks[s[0]] |= bit;
            masks[3] |= s[2] * bit;
            masks[4 + s[3]] |= bit;
            m.putShort(23 + 13 * (phase - 1), (short) s[1]).putShort(27 + 13 * (phase - 1), (short) s[4]);
        }
        m.putShort(14, (short) masks[3]).putShort(16, (short) masks[3]);
        m.putShort(230, (short) masks[0]).putShort(232, (short) masks[1]).putShort(234, (short) masks[2]);
        m.putShort(236, (short) masks[4]).putShort(238, (short) masks[5]).put(241, (byte) masks[6]);
        int secondOfDay = (int) (now / 1000 % 86400);
        m.put(256, (byte) (secondOfDay >> 16)).putShort(257, (short) secondOfDay).putShort(259, (short) (now % 1000));
        return m.array();
    }

    /** {phase, latitude, longitude} of each lane's first node (its stop line) in a MAP file. */
    static List<double[]> stopBars(String map) {
        List<double[]> bars = new ArrayList<>();
        Matcher m = Pattern.compile("<mapPathEntry>.*?<PhaseIndex>(\\d+)</PhaseIndex>.*?<Latitude>([-.\\d]+)</Latitude>\\s*<Longitude>([-.\\d]+)</Longitude>",
                Pattern.DOTALL).matcher(map);
        while (m.find()) bars.add(new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))});
        return bars;
    }

    /** {latitude, longitude, speed} of an own-position frame: PacketEncoder's 39-byte type 20, or 26 bytes, or 27 with a user byte. */
    static double[] position(byte[] f) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(f);
        int o = (f[0] & 0xFF) != 20 && f.length - 2 == 27 ? 1 : 0;
        return new double[]{b.getInt(8 + o) / 1e7, b.getInt(12 + o) / 1e7, b.getFloat(18 + o)};
    }

    /** A road user as a BSM (20, 39 bytes) or PSM (32, 27 bytes: VRU type after the id) in the layouts of AlertSender. */
    static byte[] roadUser(Map<?, ?> u, int counter) {
        boolean psm = "PSM".equals(u.get("message"));
        int o = psm ? 1 : 0;
        java.nio.ByteBuffer m = java.nio.ByteBuffer.allocate(psm ? 27 : 39);
        if (psm) m.put(0, (byte) 32).put(1, (byte) num(u, "type")).put(4, (byte) counter).putInt(5, (int) num(u, "id"));
        else m.put(0, (byte) 20).put(1, (byte) counter).putInt(2, (int) num(u, "id"));
        m.putInt(8 + o, (int) (num(u, "latitude") * 1e7)).putInt(12 + o, (int) (num(u, "longitude") * 1e7));
        return m.putFloat(18 + o, (float) num(u, "speed")).putShort(24 + o, (short) num(u, "heading")).array();
    }

    /** A zone beacon, message 240: counter, device id, position and state at byte 18. */
    static byte[] beacon(Map<?, ?> b, int counter) {
        java.nio.ByteBuffer m = java.nio.ByteBuffer.allocate(19).put(0, (byte) 240).put(1, (byte) counter).putInt(2, (int) num(b, "device"));
        return m.putInt(8, (int) (num(b, "latitude") * 1e7)).putInt(12, (int) (num(b, "longitude") * 1e7)).put(18, (byte) num(b, "state")).array();
    }

    private static boolean near(double[] device, Map<?, ?> o, Map<?, ?> served) {
        return meters(device[0], device[1], num(o, "latitude"), num(o, "longitude")) <= num(served, "relay_range_m");
    }

    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return Math.hypot(x, Math.toRadians(lat2 - lat1)) * 6371000;
    }

    private static double num(Map<?, ?> m, String key) {
        return ((Number) m.get(key)).doubleValue();
    }

    private static int tenths(Map<?, ?> plan, String key) {
        return (int) Math.round(num(plan, key) * 10);
    }

    /** The Routing Agent framing of a payload (checksum appended, 0x7D/0x7E escaped). */
    static byte[] frame(byte[] payload) {
        byte[] body = java.util.Arrays.copyOf(payload, payload.length + 2);
        int crc = crc(payload, payload.length);
        body[payload.length] = (byte) (crc >> 8);
        body[payload.length + 1] = (byte) crc;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x7E);
        for (byte b : body) {
            if (b == 0x7D || b == 0x7E) {
                out.write(0x7D);
                out.write(b ^ 0x20);
            } else out.write(b);
        }
        out.write(0x7E);
        return out.toByteArray();
    }

    /** CRC-16/CCITT (polynomial 0x1021, start 0xFFFF). */
    static int crc(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    /**
     * One connection to the app's port: a TLS handshake (first byte 0x16) goes to the HTTPS server
     * (the certificate of data/localhost.p12, password "changeit"), anything else to the HTTP
     * server; the bytes are relayed both ways.
     */
    private void frontConnection(Socket socket) {
        try (socket) {
            int first = socket.getInputStream().read();
            if (first < 0) return;
            try (Socket back = new Socket(server.getAddress().getAddress(), (first == 0x16 ? secure() : server).getAddress().getPort())) {
                back.getOutputStream().write(first);
                server.getExecutor().execute(() -> {
                    try {
                        socket.getInputStream().transferTo(back.getOutputStream());
                        back.shutdownOutput();
                    } catch (IOException ignored) {
                    }
                });
                back.getInputStream().transferTo(socket.getOutputStream());
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * The HTTPS server, made at the first TLS connection with the TLS implementation installed
     * first by then (in a test JVM, the one Robolectric installs).
     */
    private synchronized HttpsServer secure() throws IOException {
        if (secure == null) {
            try (InputStream in = Files.newInputStream(dataDir.resolve("localhost.p12"))) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(in, "changeit".toCharArray());
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, "changeit".toCharArray());
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), null, null);
                secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                secure.setHttpsConfigurator(new HttpsConfigurator(tls));
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            secure.setExecutor(server.getExecutor());
            secure.createContext("/", this::handle);
            secure.start();
        }
        return secure;
    }

    // ---- images and assets ----

    /** A labelled picture; camera pictures carry the camera id and the time they were taken. */
    private static byte[] png(String name) throws IOException {
        // Pictures are drawn on each request. A camera gets a dark frame with three road lines,
        // its id and the current UTC time rather than a photo from the camera.
        boolean camera = name.startsWith("camera/");
        BufferedImage image = new BufferedImage(camera ? 320 : 160, camera ? 240 : 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(camera ? new Color(0x37474F) : new Color(0x1565C0));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x9E9E9E));
        if (camera) {
            g.drawLine(150, 110, 20, 240);
            g.drawLine(170, 110, 300, 240);
            g.drawLine(160, 110, 160, 240);
        }
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
        g.drawString(camera ? name.substring(7) : name, 8, 20);
        if (camera) g.drawString(Instant.now().toString().substring(0, 19).replace('T', ' ') + " UTC", 8, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The brand splash assets: one image per orientation. */
    private static byte[] brandZip() throws IOException {
        // Both splash images are plain labelled squares from png(), 160 by 160 pixels whatever the
        // orientation.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : new String[]{"splash_portrait", "splash_landscape"}) {
                zip.putNextEntry(new ZipEntry(name + ".png"));
                zip.write(png(name));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    // ---- plumbing ----

    /** A data file with this server's address and the current time filled in. */
    private static final int RADAR_FRAMES = 6;

    /** The radar frames: an animated GIF whose rain cell moves east one step per frame. */
    private static byte[] radarGif() throws IOException {
        // Six 64-pixel frames of one green disc moving eight pixels east per frame, not radar
        // data. Every request gets the same picture, whatever times weather_radar lists.
        javax.imageio.ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (javax.imageio.stream.ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < RADAR_FRAMES; i++) {
                BufferedImage frame = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = frame.createGraphics();
                g.setColor(new Color(40, 160, 60));
                g.fillOval(4 + i * 8, 20, 20, 20);
                g.dispose();
                writer.writeToSequence(new javax.imageio.IIOImage(frame, null, null), null);
            }
            writer.endWriteSequence();
        }
        return out.toByteArray();
    }

    private String data(String name) throws IOException {
        Instant now = Instant.now();
        String text = Files.readString(dataDir.resolve(name)).replace("{{host}}", "http://127.0.0.1:" + port())
                .replace("{{nowText}}", now.toString());
        // {{now}} is the current time in epoch seconds, {{now+N}} and {{now-N}} are N seconds after or before it.
        return Pattern.compile("\\{\\{now([+-]\\d+)?}}").matcher(text)
                .replaceAll(m -> String.valueOf(now.getEpochSecond() + (m.group(1) == null ? 0 : Long.parseLong(m.group(1)))));
    }

    private static String text(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange x, int status, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
    }

    private static void json(HttpExchange x, int status, Object value) throws IOException {
        send(x, status, "application/json; charset=utf-8", write(value, new StringBuilder()).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : List.of();
    }

    /** JSON text that is written as it is. */
    private record Raw(String text) {
    }

    private static StringBuilder write(Object v, StringBuilder sb) {
        if (v instanceof Raw) sb.append(((Raw) v).text);
        else if (v instanceof Map) {
            sb.append('{');
            int n = 0;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                write(String.valueOf(e.getKey()), sb.append(n++ > 0 ? "," : "")).append(':');
                write(e.getValue(), sb);
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            int n = 0;
            for (Object o : (Collection<?>) v) write(o, sb.append(n++ > 0 ? "," : ""));
            sb.append(']');
        } else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else sb.append(v);
        return sb;
    }

    /** Parses JSON into maps, lists, strings, Long/Double, Boolean and null. */
    static Object parse(String s) {
        int[] at = {0};
        Object v = value(s, at);
        skip(s, at);
        if (at[0] != s.length()) throw new IllegalArgumentException("trailing text at " + at[0]);
        return v;
    }

    private static void skip(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++;
    }

    private static Object value(String s, int[] at) {
        skip(s, at);
        if (at[0] >= s.length()) throw new IllegalArgumentException("unexpected end of JSON");
        char c = s.charAt(at[0]);
        if (c == '{' || c == '[') {
            boolean object = c == '{';
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            at[0]++;
            skip(s, at);
            if (s.charAt(at[0]) == (object ? '}' : ']')) {
                at[0]++;
                return object ? m : l;
            }
            while (true) {
                if (object) {
                    String k = (String) value(s, at);
                    skip(s, at);
                    if (s.charAt(at[0]++) != ':') throw new IllegalArgumentException("':' expected at " + at[0]);
                    m.put(k, value(s, at));
                } else {
                    l.add(value(s, at));
                }
                skip(s, at);
                char d = s.charAt(at[0]++);
                if (d == (object ? '}' : ']')) return object ? m : l;
                if (d != ',') throw new IllegalArgumentException("',' expected at " + at[0]);
            }
        }
        if (c == '"') {
            StringBuilder sb = new StringBuilder();
            for (at[0]++; s.charAt(at[0]) != '"'; at[0]++) {
                char ch = s.charAt(at[0]);
                if (ch == '\\') {
                    char e = s.charAt(++at[0]);
                    if (e == 'u') {
                        sb.append((char) Integer.parseInt(s.substring(at[0] + 1, at[0] + 5), 16));
                        at[0] += 4;
                    } else sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                } else sb.append(ch);
            }
            at[0]++;
            return sb.toString();
        }
        for (String word : new String[]{"true", "false", "null"}) {
            if (s.startsWith(word, at[0])) {
                at[0] += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = at[0];
        while (at[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(at[0])) >= 0) at[0]++;
        String num = s.substring(start, at[0]);
        if (num.isEmpty()) throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
        return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
    }
}
