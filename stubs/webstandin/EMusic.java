// Stands in for the charts API (api.emusic.com/{artist,track,album}/charts?apiKey=&format=json&perPage=&page=,
// called by EMusicClient) and the app's video chart (app.example/zplayer/videocharts, see AppServices):
// JSON pages ranked by count, from the artist rows (listeners), chart rows and video rows of stubs/web-data.tsv.
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class EMusic implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = WebStandIn.params(ex);
        String path = ex.getRequestURI().getPath();
        if (p.get("apiKey") == null || p.get("apiKey").isEmpty()) {
            WebStandIn.send(ex, 403, "application/json", "{\"error\":\"apiKey missing\"}");
            return;
        }
        List<String[]> rows = new ArrayList<>(); // count, json fields
        String list;
        if (path.equals("/artist/charts")) {
            list = "artists";
            for (String[] a : WebData.rows("artist"))
                rows.add(new String[] {a[3], "\"name\":" + CloudMusic.jsonString(a[1]) + ",\"listeners\":" + a[3] + ",\"image\":" + CloudMusic.jsonString(image(a[1]))
                        + ",\"url\":" + CloudMusic.jsonString("http://www.last.fm/music/" + enc(a[1]))});
        } else if (path.equals("/track/charts") || path.equals("/album/charts")) {
            boolean tracks = path.startsWith("/track");
            list = tracks ? "tracks" : "albums";
            for (String[] c : WebData.rows("chart"))
                if (c[1].equals(list))
                    rows.add(new String[] {c[4], "\"title\":" + CloudMusic.jsonString(c[2]) + ",\"artist\":" + CloudMusic.jsonString(c[3]) + (tracks ? ",\"plays\":" : ",\"loves\":") + c[4]
                            + ",\"image\":" + CloudMusic.jsonString(image(c[3] + " " + c[2])) + (tracks ? ",\"sample\":" + CloudMusic.jsonString("http://api.emusic.com/sample/" + enc(c[3] + " " + c[2]) + ".mp3")
                            : ",\"url\":" + CloudMusic.jsonString("http://www.last.fm/music/" + enc(c[3]) + "/" + enc(c[2])))});
        } else {
            WebStandIn.send(ex, 404, "application/json", "{\"error\":\"not found\"}");
            return;
        }
        WebStandIn.send(ex, 200, "application/json", page(list, rows, p));
    }

    /** Videos ranked by views, for the app's own server. */
    static String videos(Map<String, String> p) {
        List<String[]> rows = new ArrayList<>();
        for (String[] v : WebData.rows("video"))
            rows.add(new String[] {v[3], "\"title\":" + CloudMusic.jsonString(v[2]) + ",\"artist\":" + CloudMusic.jsonString(v[1]) + ",\"views\":" + v[3]
                    + ",\"image\":" + CloudMusic.jsonString(image(v[1] + " " + v[2])) + ",\"url\":" + CloudMusic.jsonString(v[4])});
        return page("videos", rows, p);
    }

    /** The rows ranked by count, highest first, cut to the page (perPage, page from 1). */
    private static String page(String list, List<String[]> rows, Map<String, String> p) {
        rows.sort((a, b) -> Long.compare(Long.parseLong(b[0]), Long.parseLong(a[0])));
        int per = Integer.parseInt(p.getOrDefault("perPage", "20")), page = Integer.parseInt(p.getOrDefault("page", "1"));
        StringBuilder b = new StringBuilder("{\"" + list + "\":[");
        for (int i = (page - 1) * per; i >= 0 && i < Math.min(rows.size(), page * per); i++)
            b.append(i > (page - 1) * per ? "," : "").append("{\"rank\":").append(i + 1).append(",").append(rows.get(i)[1]).append("}");
        return b.append("],\"total\":").append(rows.size()).append("}").toString();
    }

    private static String image(String name) {
        return "http://userserve-ak.last.fm/serve/126/" + enc(name) + ".png";
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
