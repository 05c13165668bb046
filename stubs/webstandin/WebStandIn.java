// Stands in for every web service the app calls (last.fm, the app's own *.example hosts and the
// others registered below): one local HTTP server on port 80 and HTTPS on 443 of -Dstandin.ip (127.0.0.1). The
// JVM resolves the app's host names there through -Djdk.net.hosts.file=target/hosts (stubs/hosts). A request is
// handed to the service registered for its Host header; each service computes its answer from the
// request and stubs/web-data.tsv.
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebStandIn {
    /** Host name -> the service that answers it. A new service is one line here and one in stubs/hosts. */
    static final Map<String, HttpHandler> SERVICES = new HashMap<>();
    static {
        SERVICES.put("ws.audioscrobbler.com", new LastFm());
        SERVICES.put("playerstream.example", new PlayerStream());
        Radio radio = new Radio();
        SERVICES.put("www.shoutcast.com", radio);
        SERVICES.put("music-app.example", radio);
        SERVICES.put("api.soundcloud.com", new CloudMusic());
        SERVICES.put("webservices.lyrdb.com", new Lyrdb());
        SERVICES.put("api.emusic.com", new EMusic());
        SERVICES.put("api.songkick.com", new Events());
        FreeMusic freeMusic = new FreeMusic();
        SERVICES.put("freemusicarchive.org", freeMusic);
        SERVICES.put("player.example", freeMusic);
        SERVICES.put("player-host.example", freeMusic);
        Podcasts podcasts = new Podcasts();
        SERVICES.put("itunes.apple.com", podcasts);
        SERVICES.put("app.example", new AppServices(podcasts));
        SERVICES.put("podcasts.example", podcasts);
        HttpHandler images = WebStandIn::image;
        SERVICES.put("userserve-ak.last.fm", images);
        SERVICES.put("maps.googleapis.com", images);
        SERVICES.put("farm9.staticflickr.com", images);
    }

    private static HttpServer http, https;

    private WebStandIn() {
    }

    /** Starts the server (idempotent); waits up to two minutes for the ports if another run holds them. */
    public static synchronized void start() throws Exception {
        if (http != null) return;
        http = bind(HttpServer.class, 80);
        File key = new File(System.getProperty("javax.net.ssl.trustStore", "target/standin.p12"));
        if (key.isFile()) {
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(key)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = bind(HttpsServer.class, 443);
            ((HttpsServer) https).setHttpsConfigurator(new HttpsConfigurator(ssl));
        }
        for (HttpServer s : new HttpServer[] {http, https}) {
            if (s == null) continue;
            s.createContext("/", WebStandIn::dispatch);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "web-stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    public static synchronized void stop() {
        for (HttpServer s : new HttpServer[] {http, https}) {
            if (s != null) s.stop(0);
        }
        http = https = null;
    }

    private static HttpServer bind(Class<? extends HttpServer> type, int port) throws Exception {
        InetSocketAddress at = new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), port);
        for (long end = System.currentTimeMillis() + 120_000;;) {
            try {
                return type == HttpsServer.class ? HttpsServer.create(at, 0) : HttpServer.create(at, 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            HttpHandler h = SERVICES.get(host.toLowerCase());
            if (h == null) send(ex, 404, "text/plain", "Unknown host " + host);
            else h.handle(ex);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The query's and a form body's parameters, decoded. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String s : ((q == null ? "" : q) + "&" + body).split("&")) {
            if (s.isEmpty()) continue;
            int i = s.indexOf('=');
            p.put(decode(i < 0 ? s : s.substring(0, i)), i < 0 ? "" : decode(s.substring(i + 1)));
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A plain solid PNG whose colour follows its path: the stand-in for photos, covers and maps. */
    static void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().toString();
        // Every image is 64 by 64 pixels and PNG, whatever the path asks for, unlike the real
        // photo hosts and the Maps static API, which return the picture or map at the size and
        // format the request names.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(path.hashCode() & 0xffffff);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }
}
