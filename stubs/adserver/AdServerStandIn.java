// Stand-in for the app's remote ad server: serves config, ad lists and ad content from a data folder.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AdServerStandIn {
    private final File data;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    private AdServerStandIn(int port, File dataDir) throws IOException {
        data = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    public static AdServerStandIn start(int port, File dataDir) throws IOException {
        AdServerStandIn s = new AdServerStandIn(port, dataDir);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int count(String kind, String code) {
        AtomicInteger n = counts.get(kind + "/" + code);
        return n == null ? 0 : n.get();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String m = ex.getRequestMethod();
            String[] p = ex.getRequestURI().getPath().split("/");
            if (m.equals("GET") && p.length == 2 && p[1].equals("config")) {
                file(ex, new File(data, "config.json"));
            } else if (m.equals("GET") && p.length == 2 && p[1].equals("ads")) {
                List<String> cred = Files.readAllLines(new File(data, "credential.txt").toPath());
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                if (cred.size() >= 2 && cred.get(0).trim().equals(q.get("app_id"))
                        && cred.get(1).trim().equals(q.get("api_key"))) {
                    file(ex, new File(data, "ads.json"));
                } else {
                    send(ex, 403, null);
                }
            } else if (m.equals("GET") && p.length == 3 && p[1].equals("ads")) {
                file(ex, new File(new File(data, "content"), p[2] + ".json"));
            } else if (m.equals("POST") && p.length == 4 && p[1].equals("ads")
                    && (p[3].equals("display") || p[3].equals("click"))) {
                counts.computeIfAbsent(p[3] + "/" + p[2], k -> new AtomicInteger()).incrementAndGet();
                send(ex, 204, null);
            } else {
                send(ex, 404, null);
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new ConcurrentHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void file(HttpExchange ex, File f) throws IOException {
        if (f.isFile()) send(ex, 200, Files.readAllBytes(f.toPath()));
        else send(ex, 404, null);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getRequestBody().readAllBytes();
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dir = new File(args.length > 1 ? args[1] : "stubs/adserver/data");
        start(port, dir);
        System.out.println("Ad server stand-in on port " + port + " serving " + dir);
    }
}
