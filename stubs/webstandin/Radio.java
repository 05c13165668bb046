// Stands in for the radio directory (www.shoutcast.com: /radio/<genre or subgenre>, search at
// /Internet-Radio/<query>, playlists at /sbin/tunein-station.pls|m3u?id=N, streams at /stream/N)
// and the app's subgenre list (music-app.example/zplayer/radiosubgenres.txt). Answers are computed
// from the "station" rows of stubs/web-data.tsv; N is a station's row number, from 1.
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Radio implements HttpHandler {
    static final String BASE = "http://www.shoutcast.com";
    /** Audio bytes between two metadata blocks, and blocks of audio a stream holds. */
    static final int METAINT = 4096, BLOCKS = 16;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), "UTF-8");
        List<String[]> all = WebData.rows("station");
        if (path.equals("/zplayer/radiosubgenres.txt")) {
            Map<String, Set<String>> subs = new LinkedHashMap<>();
            for (String[] s : all) subs.computeIfAbsent(s[1], k -> new LinkedHashSet<>()).add(s[2]);
            StringBuilder b = new StringBuilder("<html><body>");
            subs.forEach((g, s) -> b.append("<div name=\"").append(WebStandIn.esc(g)).append("\">")
                    .append(WebStandIn.esc(String.join(", ", s))).append("</div>\n"));
            WebStandIn.send(ex, 200, "text/html", b + "</body></html>");
        } else if (path.startsWith("/radio/") || path.startsWith("/Internet-Radio/")) {
            boolean search = path.startsWith("/I");
            String q = path.substring(path.indexOf('/', 1) + 1).replace('+', ' ').trim().toLowerCase();
            StringBuilder b = new StringBuilder("<html><body><table>\n");
            for (int i = 0; i < all.size(); i++) {
                String[] s = all.get(i);
                boolean hit = search ? (s[1] + "\n" + s[2] + "\n" + s[3] + "\n" + s[5]).toLowerCase().contains(q)
                        : s[1].equalsIgnoreCase(q) || s[2].equalsIgnoreCase(q);
                if (hit) b.append("<tr class=\"station\"><td><a class=\"name\" href=\"/sbin/tunein-station.")
                        .append(search ? "m3u" : "pls").append("?id=").append(i + 1).append("\">").append(WebStandIn.esc(s[3]))
                        .append("</a></td><td class=\"bitrate\">").append(s[4]).append("</td><td class=\"playing\">")
                        .append(WebStandIn.esc(s[5])).append("</td></tr>\n");
            }
            WebStandIn.send(ex, 200, "text/html", b + "</table></body></html>");
        } else {
            String[] s = station(ex, all);
            if (s == null) {
                WebStandIn.send(ex, 404, "text/plain", "no such station");
            } else if (path.equals("/sbin/tunein-station.pls")) {
                WebStandIn.send(ex, 200, "audio/x-scpls", "[playlist]\nNumberOfEntries=1\nFile1=" + BASE + "/stream/" + s[0]
                        + "\nTitle1=" + s[3] + "\nLength1=-1\nVersion=2\n");
            } else if (path.equals("/sbin/tunein-station.m3u")) {
                WebStandIn.send(ex, 200, "audio/x-mpegurl", "#EXTM3U\n#EXTINF:-1," + s[3] + "\n" + BASE + "/stream/" + s[0] + "\n");
            } else if (path.startsWith("/stream/")) {
                stream(ex, s, "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData")));
            } else {
                WebStandIn.send(ex, 404, "text/plain", "not found");
            }
        }
    }

    /** The station named by ?id=N or /stream/N, its number first; null when none. */
    private static String[] station(HttpExchange ex, List<String[]> all) throws IOException {
        String id = WebStandIn.params(ex).get("id");
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/stream/")) id = path.substring(8);
        try {
            String[] s = all.get(Integer.parseInt(id) - 1).clone();
            s[0] = id;
            return s;
        } catch (Exception e) {
            return null;
        }
    }

    /** An MP3 stream of silent frames with icy headers; with metadata asked for, the now-playing title after every METAINT bytes. */
    private static void stream(HttpExchange ex, String[] s, boolean meta) throws IOException {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        byte[] title = ("StreamTitle='" + s[5] + "';").getBytes(StandardCharsets.UTF_8);
        byte[] block = new byte[(title.length + 15) / 16 * 16 + 1];
        block[0] = (byte) ((block.length - 1) / 16);
        System.arraycopy(title, 0, block, 1, title.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The body ends after METAINT * BLOCKS audio bytes, 65536 here, whereas a SHOUTcast stream
        // keeps sending until the client disconnects.
        for (int i = 0; i < METAINT * BLOCKS; i++) {
            out.write(frame[i % frame.length]);
            if (meta && (i + 1) % METAINT == 0) out.write(block, 0, block.length);
        }
        ex.getResponseHeaders().set("icy-name", s[3]);
        ex.getResponseHeaders().set("icy-genre", s[1]);
        ex.getResponseHeaders().set("icy-description", s[2] + " on " + s[3]);
        ex.getResponseHeaders().set("icy-url", BASE + "/radio/" + s[2].replace(" ", "%20"));
        ex.getResponseHeaders().set("icy-br", s[4]);
        if (meta) ex.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        WebStandIn.send(ex, 200, "audio/mpeg", out.toByteArray());
    }
}
