// Stands in for the podcast directory's search API (itunes.apple.com/search?term=&entity=podcast),
// the app's featured podcast lists (app.example/zplayer/*featured*.txt) and each podcast's RSS feed
// and episode files (podcasts.example/feed/<id>.xml, /episode/<id>/<n>.mp3|.mp4), all computed from
// the podcast and episode rows of stubs/web-data.tsv. A podcast whose genre is Video has video episodes.
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Podcasts implements HttpHandler {
    /** Episode rows published while the server runs (same fields as the data file's), e.g. by a test. */
    public static final List<String[]> PUBLISHED = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/search")) {
            String term = WebStandIn.params(ex).getOrDefault("term", "").trim().toLowerCase(Locale.ROOT);
            StringBuilder sb = new StringBuilder();
            int n = 0;
            // Every matching podcast is listed, and the entity, limit and country parameters are
            // ignored, unlike the iTunes Search API, which returns at most 50 results unless limit
            // asks for more, up to 200.
            for (String[] p : WebData.rows("podcast")) {
                String text = (p[2] + " " + p[3] + " " + p[4]).toLowerCase(Locale.ROOT);
                boolean hit = !term.isEmpty();
                for (String w : term.split("\\s+")) hit &= text.contains(w);
                if (hit) n = json(sb, n, p);
            }
            WebStandIn.send(ex, 200, "text/javascript", "{\"resultCount\":" + n + ",\"results\":[" + sb + "]}");
        } else if (path.startsWith("/zplayer/") && path.endsWith(".txt")) {
            StringBuilder sb = new StringBuilder();
            int n = 0;
            for (String[] p : WebData.rows("podcast")) n = json(sb, n, p);
            WebStandIn.send(ex, 200, "text/plain", "{\"resultCount\":" + n + ",\"results\":[" + sb + "]}");
        } else if (path.startsWith("/feed/") && path.endsWith(".xml")) {
            String[] p = WebData.find("podcast", 1, path.substring(6, path.length() - 4));
            if (p == null) {
                WebStandIn.send(ex, 404, "text/plain", "no such feed");
                return;
            }
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"><channel>");
            sb.append("<title>").append(WebStandIn.esc(p[2])).append("</title><itunes:author>").append(WebStandIn.esc(p[3]))
                .append("</itunes:author><itunes:summary>").append(WebStandIn.esc(p[5])).append("</itunes:summary><itunes:category text=\"")
                .append(WebStandIn.esc(p[4])).append("\"/><itunes:image href=\"http://podcasts.example/art/").append(p[1]).append(".png\"/>");
            List<String[]> eps = episodes(p[1]);
            boolean video = p[4].equals("Video");
            for (int i = eps.size() - 1; i >= 0; i--) {
                String[] e = eps.get(i);
                sb.append("<item><title>").append(WebStandIn.esc(e[2])).append("</title><itunes:author>").append(WebStandIn.esc(p[3]))
                    .append("</itunes:author><pubDate>").append(e[3]).append("</pubDate><itunes:duration>").append(e[4])
                    .append("</itunes:duration><itunes:summary>").append(WebStandIn.esc(e[5])).append("</itunes:summary><description>")
                    .append(WebStandIn.esc(e[5])).append("</description><enclosure url=\"http://podcasts.example/episode/").append(p[1])
                    .append('/').append(i + 1).append(video ? ".mp4\" type=\"video/mp4\"/>" : ".mp3\" type=\"audio/mpeg\"/>").append("</item>");
            }
            WebStandIn.send(ex, 200, "application/rss+xml", sb.append("</channel></rss>").toString());
        } else if (path.startsWith("/episode/")) {
            String[] part = path.substring(9).split("[/.]");
            List<String[]> eps = episodes(part[0]);
            int i = Integer.parseInt(part[1]) - 1;
            if (i < 0 || i >= eps.size()) {
                WebStandIn.send(ex, 404, "text/plain", "no such episode");
                return;
            }
            byte[] body = new byte[4096 + i];
            byte[] name = eps.get(i)[2].getBytes("UTF-8");
            System.arraycopy(name, 0, body, 0, name.length);
            WebStandIn.send(ex, 200, part[2].equals("mp4") ? "video/mp4" : "audio/mpeg", body);
        } else {
            WebStandIn.image(ex);
        }
    }

    private static List<String[]> episodes(String id) {
        List<String[]> out = new ArrayList<>();
        for (String[] e : WebData.rows("episode")) if (e[1].equals(id)) out.add(e);
        synchronized (PUBLISHED) {
            for (String[] e : PUBLISHED) if (e[1].equals(id)) out.add(e);
        }
        return out;
    }

    private static int json(StringBuilder sb, int n, String[] p) {
        if (n > 0) sb.append(',');
        // Each result carries only these fields, while the iTunes Search API also returns others,
        // such as trackName, artworkUrl100 and releaseDate.
        sb.append("{\"wrapperType\":\"track\",\"kind\":\"podcast\",\"collectionId\":").append(p[1])
            .append(",\"collectionName\":\"").append(p[2]).append("\",\"artistName\":\"").append(p[3])
            .append("\",\"primaryGenreName\":\"").append(p[4]).append("\",\"trackCount\":").append(episodes(p[1]).size())
            .append(",\"feedUrl\":\"http://podcasts.example/feed/").append(p[1]).append(".xml\",\"artworkUrl600\":\"http://podcasts.example/art/")
            .append(p[1]).append(".png\"}");
        return n + 1;
    }
}
