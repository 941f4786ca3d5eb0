/*
 * Stand-in for the servers named in the app's code: the portal server (community.sdk-portal.example,
 * comm.sdk-portal.example: ZConst's function list and collect), the ad server (uapi.ads.example:443 show,
 * adx.ads.example:443 cpd/thdpkg: AdUrlUtils), the CDN and monitor hosts that its ads name (cdn.ads.example,
 * monitor.ads.example) and the image and APK hosts of ZAdManager (a3.att.hudong.com, ss1.bdstatic.com:443,
 * dla.apk8.com:85). JDK only. It listens on 127.0.0.1 ports 80, 85 and 443 (TLS with stubs/standin.p12,
 * password "standin"); the host names reach it through the JVM hosts file stubs/hosts
 * (-Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/standin.p12
 * -Djavax.net.ssl.trustStorePassword=standin). Data: stubs/server/portal.json, stubs/server/ads.json and the
 * files in stubs/server/files (directory from -Dstandin.dir, default stubs/server). Run alone from the repo
 * root with `java stubs/server/standin/StandInServer.java`; tests call start()/stop() in-process.
 *
 * Portal: GET /index.php/Sdk/index/GetFunctionListV2?... -> {"code":0,"data":<portal.json>}, where portal.json
 * is {"function_list":[{"id":..,"value":true|false},...]}. POST /index.php/sdk/CollectRequest (form fields in
 * the body and/or query) -> {"code":0}; the fields are recorded (collectPosts()).
 *
 * Ad protocol (plain JSON):
 * POST https://uapi.ads.example/union/ads/v1/show, Content-Type application/json, body = RequestParams as
 * JSON object: {"appId","posId","adType" (int: 1 banner,2 interstitial,3 splash,4 native...),
 * "pkg","av","os","ov","m","lan","w","h","nt","ua"} (keys from AdConstants.param*).
 * Response 200 JSON:
 * {"code":10000,"msg":"ok.","respId":"<uuid>","expTime":<epoch ms>,
 *  "ads":[{ "adId","posId","adSource","planId","mtId","traceId","creativeId","extra","statData",
 *    "title","desc","targetUrl","creativeType":int,"materialType":int (banner: 1 multi, 2 single, 3 video),"clickActionType":int,"pkgName","channel","extraUrl",
 *    "instantAppId","instantAppKey","traceInfo","reqInterval":secs,"exposeValidMinutes","clickValidMinutes",
 *    "showLogo":bool,"showSkipBtn":bool,"showDuration":ms,"closeType":int,"buttonText","brandName",
 *    "exposeMonitorUrls":[..],"clickMonitorUrls":[..],"closeMonitorUrls":[..],
 *    "imgFiles":[{"url","md5"}],"iconFiles":[{"url","md5"}],"videoFile":{"url","md5"} (optional) }]}
 * Unknown posId -> {"code":10000,"msg":"ok.","ads":[]}. Materials are served at
 * http://cdn.ads.example/material/<file> (md5: lower-case hex of the served file). Monitor URLs are
 * http://monitor.ads.example/m/<posId>-<expose|click|close>[?...]; every /m/ request (path + query) is recorded
 * (monitorHits()). GET https://adx.ads.example/cpd/thdpkg?pkgName=<pkg> -> {"code":0,"pkgName":..,"channel":..}.
 * expTime = now + 1 hour, or now - 1 hour for a position whose entry says "expired": true.
 * ads.json: {"defaults":{ad fields},"positions":{posId:{ad fields}},"cpdChannel":..}; an ad is the defaults
 * overlaid by its position entry (a list of entries for several ads), "{pos}" in any string replaced by the posId, and imgFiles/iconFiles (file
 * names) and videoFile (a file name) turned into {"url","md5"} objects.
 * Also: GET http://cdn.ads.example/page.html (a small page), any path on a3.att.hudong.com or ss1.bdstatic.com
 * (files/zad.jpg) and any *.apk on dla.apk8.com (files/484.apk, "Range: bytes=N-" answered with 206).
 * setDown(true) makes every endpoint answer 503.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    public static final int HTTP_PORT = 80;
    public static final int APK_PORT = 85;
    public static final int HTTPS_PORT = 443;
    public static final String PASSWORD = "standin";
    static final String CDN = "http://cdn.ads.example/material/";

    private static StandInServer running;

    private final Path dir = Paths.get(System.getProperty("standin.dir", "stubs/server"));
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        return t;
    });
    private final List<String> monitorHits = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> collectPosts = new CopyOnWriteArrayList<>();
    private final List<String> adRequests = new CopyOnWriteArrayList<>();
    private volatile boolean down;

    private StandInServer() {
    }

    /** Starts the servers, or returns the running instance. */
    public static synchronized StandInServer start() {
        if (running != null) {
            return running;
        }
        StandInServer s = new StandInServer();
        try {
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            s.add(HttpServer.create(new InetSocketAddress(lo, HTTP_PORT), 0));
            s.add(HttpServer.create(new InetSocketAddress(lo, APK_PORT), 0));
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(s.sslContext()));
            s.add(https);
        } catch (Exception e) {
            s.halt();
            throw new IllegalStateException("stand-in server could not start", e);
        }
        running = s;
        return s;
    }

    public void stop() {
        synchronized (StandInServer.class) {
            halt();
            if (running == this) {
                running = null;
            }
        }
    }

    public List<String> monitorHits() {
        return new ArrayList<>(monitorHits);
    }

    public List<Map<String, String>> collectPosts() {
        return new ArrayList<>(collectPosts);
    }

    public List<String> adRequests() {
        return new ArrayList<>(adRequests);
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    /** Clears the records and brings the server back up, for tests sharing one running instance. */
    public void reset() {
        monitorHits.clear();
        collectPosts.clear();
        adRequests.clear();
        down = false;
    }

    public static void main(String[] args) {
        StandInServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stand-in server on 127.0.0.1:" + HTTP_PORT + "," + APK_PORT + "," + HTTPS_PORT
                + " (data " + s.dir.toAbsolutePath() + ")");
    }

    private void add(HttpServer server) {
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
        servers.add(server);
    }

    private void halt() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        pool.shutdownNow();
    }

    private SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolveSibling("standin.p12"))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void handle(HttpExchange ex) {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            boolean post = "POST".equals(ex.getRequestMethod());
            if (down) {
                send(ex, 503, "text/plain", "stand-in server is down");
            } else if (path.startsWith("/m/")) {
                monitorHits.add(query == null ? path : path + "?" + query);
                send(ex, 200, "text/plain", "ok");
            } else if (path.equals("/index.php/Sdk/index/GetFunctionListV2")) {
                send(ex, 200, "application/json", "{\"code\":0,\"data\":" + read("portal.json").trim() + "}");
            } else if (path.equalsIgnoreCase("/index.php/sdk/CollectRequest") && post) {
                Map<String, String> fields = form(query);
                fields.putAll(form(new String(body, StandardCharsets.UTF_8)));
                collectPosts.add(fields);
                send(ex, 200, "application/json", "{\"code\":0}");
            } else if (path.equals("/union/ads/v1/show") && post) {
                String request = new String(body, StandardCharsets.UTF_8);
                adRequests.add(request);
                send(ex, 200, "application/json", Json.write(show(request)));
            } else if (path.equals("/cpd/thdpkg")) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("code", 0);
                out.put("pkgName", form(query).get("pkgName"));
                out.put("channel", ((Map<?, ?>) Json.parse(read("ads.json"))).get("cpdChannel"));
                send(ex, 200, "application/json", Json.write(out));
            } else if (path.startsWith("/material/") && path.indexOf('/', 10) < 0 && !path.contains("..")) {
                file(ex, path.substring(10));
            } else if (path.equals("/page.html")) {
                send(ex, 200, "text/html", "<html><head><title>Stand-in page</title></head>"
                        + "<body><h1>Stand-in ad page</h1><p>cdn.ads.example</p></body></html>");
            } else if (host.equals("a3.att.hudong.com") || host.equals("ss1.bdstatic.com")) {
                file(ex, "zad.jpg");
            } else if (host.equals("dla.apk8.com") && path.endsWith(".apk")) {
                file(ex, "484.apk");
            } else {
                send(ex, 404, "text/plain", "no such stand-in route: " + host + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e));
            } catch (Exception ignore) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> show(String request) throws Exception {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", 10000);
        out.put("msg", "ok.");
        Object posId = ((Map<?, ?>) Json.parse(request)).get("posId");
        Map<?, ?> data = (Map<?, ?>) Json.parse(read("ads.json"));
        Object entries = ((Map<?, ?>) data.get("positions")).get(posId);
        List<Object> ads = new ArrayList<>();
        for (Object entry : entries instanceof List ? (List<?>) entries : entries == null ? List.of() : List.of(entries)) {
            String pos = (String) posId;
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("posId", pos);
            for (Map<?, ?> m : List.of((Map<?, ?>) data.get("defaults"), (Map<?, ?>) entry)) {
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    ad.put((String) e.getKey(), fill(e.getValue(), pos));
                }
            }
            boolean expired = Boolean.TRUE.equals(ad.remove("expired"));
            for (String key : new String[] {"imgFiles", "iconFiles"}) {
                List<Object> files = new ArrayList<>();
                for (Object name : (List<?>) ad.getOrDefault(key, List.of())) {
                    files.add(material((String) name));
                }
                ad.put(key, files);
            }
            if (ad.get("videoFile") != null) {
                ad.put("videoFile", material((String) ad.get("videoFile")));
            }
            ads.add(ad);
            out.put("respId", UUID.randomUUID().toString());
            out.put("expTime", System.currentTimeMillis() + (expired ? -3600_000L : 3600_000L));
        }
        out.put("ads", ads);
        return out;
    }

    private static Object fill(Object value, String pos) {
        if (value instanceof String) {
            return ((String) value).replace("{pos}", pos);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) {
                list.add(fill(o, pos));
            }
            return list;
        }
        return value;
    }

    private Map<String, Object> material(String name) throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(dir.resolve("files").resolve(name)))) {
            md5.append(String.format("%02x", b));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", CDN + name);
        m.put("md5", md5.toString());
        return m;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null) {
            for (String pair : s.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    private void file(HttpExchange ex, String name) throws IOException {
        Path p = dir.resolve("files").resolve(name);
        if (!Files.isRegularFile(p)) {
            send(ex, 404, "text/plain", "no such file: " + name);
            return;
        }
        byte[] all = Files.readAllBytes(p);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".apk")
                ? "application/vnd.android.package-archive" : "application/octet-stream";
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            long from = Long.parseLong(range.substring(6, range.length() - 1));
            if (from >= all.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
                send(ex, 416, "text/plain", "range not satisfiable");
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
            send(ex, 206, type, java.util.Arrays.copyOfRange(all, (int) from, all.length));
        } else {
            send(ex, 200, type, all);
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + (type.startsWith("image") ? "" : "; charset=utf-8"), body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** The least JSON the data files and the ad protocol need: objects, arrays, strings, numbers, literals. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            if (j.ws() < s.length()) {
                throw new IllegalArgumentException("trailing JSON at " + j.i);
            }
            return v;
        }

        private int ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return i;
        }

        private boolean eat(char c) {
            boolean at = ws() < s.length() && s.charAt(i) == c;
            i += at ? 1 : 0;
            return at;
        }

        private void expect(char c) {
            if (!eat(c)) {
                throw new IllegalArgumentException("expected '" + c + "' at " + i);
            }
        }

        private Object value() {
            if (eat('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (!eat('}')) {
                    do {
                        String k = string();
                        expect(':');
                        m.put(k, value());
                    } while (eat(','));
                    expect('}');
                }
                return m;
            }
            if (eat('[')) {
                List<Object> l = new ArrayList<>();
                if (!eat(']')) {
                    do {
                        l.add(value());
                    } while (eat(','));
                    expect(']');
                }
                return l;
            }
            if (s.charAt(ws()) == '"') {
                return string();
            }
            for (String lit : new String[] {"true", "false", "null"}) {
                if (s.startsWith(lit, i)) {
                    i += lit.length();
                    return lit.equals("null") ? null : Boolean.valueOf(lit);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String n = s.substring(start, i);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i += 4), 16);
                    } else if ("bfnrt".indexOf(c) >= 0) {
                        c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        static String write(Object v) {
            if (v instanceof Map || v instanceof List) {
                boolean map = v instanceof Map;
                StringJoiner j = new StringJoiner(",", map ? "{" : "[", map ? "}" : "]");
                for (Object o : map ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                    j.add(map ? write(((Map.Entry<?, ?>) o).getKey()) + ":" + write(((Map.Entry<?, ?>) o).getValue()) : write(o));
                }
                return j.toString();
            }
            if (!(v instanceof String)) {
                return String.valueOf(v);
            }
            StringBuilder b = new StringBuilder("\"");
            for (char c : ((String) v).toCharArray()) {
                b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return b.append('"').toString();
        }
    }
}
