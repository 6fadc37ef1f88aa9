// Stand-in for the app's API gateway (a remote service): a small local HTTP server on 127.0.0.1.
// POST (any path, e.g. /request) takes the gateway envelope {api, params, ...} and answers from the
// data file: {success:true, result} or {success:false, error:{code, message}}.
// GET /files/<name> serves a file of the files folder (for downloads).
// Each request is printed and kept in requests(): method, path, headers (lower-case names), body.
// Given a PKCS12 keystore (password "changeit", e.g. gateway-tls.p12 beside this file, made for the
// hot update's gateway host names), it also answers over HTTPS on 127.0.0.1:443; download URLs stay
// on the HTTP port.
// Runs on its own as: java -cp <gson jar> stubs/gateway/GatewayServer.java PORT DATA_FILE FILES_DIR [KEYSTORE]
package gateway;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GatewayServer {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private HttpsServer https;
    private final ExecutorService executor;
    private final File dataFile;
    private final File filesDir;
    private final List<Map<String, Object>> requests = Collections.synchronizedList(new ArrayList<>());

    private GatewayServer(int port, File dataFile, File filesDir) throws IOException {
        this.dataFile = dataFile;
        this.filesDir = filesDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gateway");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static GatewayServer start(int port, File dataFile, File filesDir) {
        return start(port, dataFile, filesDir, null);
    }

    /** As above, and with a keystore also HTTPS on port 443 with the same answers. */
    public static GatewayServer start(int port, File dataFile, File filesDir, File keystore) {
        try {
            GatewayServer s = new GatewayServer(port, dataFile, filesDir);
            if (keystore != null) {
                char[] password = "changeit".toCharArray();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (FileInputStream in = new FileInputStream(keystore)) {
                    keys.load(in, password);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, password);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                s.https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
                s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                s.https.setExecutor(s.executor);
                s.https.createContext("/", s::handle);
                s.https.start();
            }
            s.server.start();
            return s;
        } catch (IOException | GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The requests received so far, oldest first. */
    public List<Map<String, Object>> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
        if (https != null) {
            https.stop(0);
        }
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        GatewayServer s = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]),
                args.length > 3 ? new File(args[3]) : null);
        System.out.println("gateway on http://127.0.0.1:" + s.port() + "/request"
                + (s.https == null ? "" : " and https://127.0.0.1:443/request"));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("method", ex.getRequestMethod());
            r.put("path", path);
            r.put("headers", headers);
            r.put("body", body);
            requests.add(r);
            System.out.println("gateway <- " + r);
            if ("GET".equals(ex.getRequestMethod())) {
                // Only the last path segment names the file, so /files/x/a.apk serves a.apk from
                // the files folder.
                File f = new File(filesDir, path.substring(path.lastIndexOf('/') + 1));
                if (!path.startsWith("/files/") || !f.isFile()) {
                    send(ex, 404, "not found: " + path, "text/plain");
                } else {
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    ex.sendResponseHeaders(200, f.length());
                    try (OutputStream out = ex.getResponseBody()) {
                        Files.copy(f.toPath(), out);
                    }
                }
                return;
            }
            String host = "http://127.0.0.1:" + port() + "/files/";
            send(ex, 200, GSON.toJson(answer(GSON.fromJson(body, Map.class), host)), "application/json; charset=utf-8");
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e), "text/plain");
        }
    }

    private Map<String, Object> answer(Map req, String host) throws IOException {
        Map data = GSON.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Map.class);
        // Missing or non-object params count as empty; a goods lookup with both code and name
        // empty then matches nothing and gives an empty list.
        Map params = req.get("params") instanceof Map ? (Map) req.get("params") : new LinkedHashMap();
        String api = String.valueOf(req.get("api"));
        Object result;
        // Only the three api names below are answered. Any other api gets success false with error
        // code 404, and so does a body without api, which becomes the text "null".
        if ("goods.queryGoodsForPrintBarcode".equals(api)) {
            String code = str(params.get("goodsCode"));
            String name = str(params.get("goodsName"));
            List<Object> found = new ArrayList<>();
            for (Object o : (List) data.get("goods")) {
                Map g = (Map) o;
                if ((!code.isEmpty() && code.equals(str(g.get("goodsCode"))))
                        || (!name.isEmpty() && str(g.get("goodsName")).contains(name))) {
                    found.add(g);
                }
            }
            result = found;
        } else if ("usercenter.behavior.preProcess".equals(api)) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("success", 1);
            r.put("gt", data.get("gt"));
            // Each call gives a fresh random challenge: a UUID's 32 hex digits with the dashes
            // removed. gt is whatever the data file holds.
            r.put("challenge", UUID.randomUUID().toString().replace("-", ""));
            r.put("newCaptcha", true);
            result = r;
        } else if ("ypsx.terminal.client.CheckUpdateService.check".equals(api)) {
            boolean hot = Boolean.TRUE.equals(params.get("isHotUpdate"));
            Map newest = (Map) data.get(hot ? "js" : "app");
            String have = str(params.get(hot ? "jsVersion" : "appVersion"));
            // When no version is sent, the client counts as 0.0.0, so any listed version above
            // that, e.g. 1.0.0, asks for an update. A hot check compares against the data file's
            // js entry, a full check against its app entry.
            boolean need = compareVersions(str(newest.get("version")), have.isEmpty() ? "0.0.0" : have) > 0;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("success", true);
            r.put("needUpdate", need);
            if (need) {
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("appVersion", newest.get("version"));
                u.put("downloadUrl", host + newest.get("file"));
                u.put("updateDesc", newest.get("desc"));
                u.put("isForceUpdate", Boolean.TRUE.equals(newest.get("isForceUpdate")));
                u.put("isHotUpdate", Boolean.TRUE.equals(newest.get("isHotUpdate")));
                r.put("updateCheck", u);
            }
            result = r;
        } else {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("code", 404);
            err.put("message", "unknown api: " + api);
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("success", false);
            resp.put("error", err);
            return resp;
        }
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("success", true);
        resp.put("result", result);
        return resp;
    }

    /** Compares dotted versions part by part as numbers ("1.10.0" > "1.9.2"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(num(x, i), num(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long num(String[] parts, int i) {
        if (i >= parts.length) return 0;
        // Keeps only the leading digits of a part, so "3-beta" counts as 3 and "rc1" as 0. A
        // missing part counts as 0, so "1.2" equals "1.2.0".
        String d = parts[i].replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o).trim();
    }

    private static void send(HttpExchange ex, int code, String text, String type) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
