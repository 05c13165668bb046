// Stands in for podcast search (https://itunes.apple.com/search?term=&entity=podcast&limit=, JSON)
// and for the podcasts' own hosts (podcasts.example: /feed/<id>.rss, an RSS feed of that podcast's
// episodes, and /media/<id>-<n>.wav, the episode's audio, one second of silence), computed from the
// podcast and episode rows of stubs/web-data.tsv.
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class Podcasts implements HttpHandler {
    private static final String HOST = "http://podcasts.example";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/search")) search(ex, WebStandIn.params(ex));
        else if (path.matches("/feed/\\d+\\.rss")) feed(ex, path.replaceAll("\\D", ""));
        else if (path.matches("/art/\\d+-\\d+\\.png")) WebStandIn.image(ex);
        else if (path.matches("/media/\\d+-\\d+\\.wav")) WebStandIn.send(ex, 200, "audio/wav", silence());
        else WebStandIn.send(ex, 404, "text/html", "<html><body>Not Found</body></html>");
    }

    private static void search(HttpExchange ex, Map<String, String> p) throws IOException {
        String term = p.get("term");
        if (term == null) {
            WebStandIn.send(ex, 400, "text/javascript", "{\"errorMessage\":\"Invalid value(s) for key(s): [term]\", \"queryParameters\":{}}");
            return;
        }
        int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : 50;
        JSONArray results = new JSONArray();
        try {
            for (String[] r : WebData.rows("podcast")) {
                boolean hit = false;
                for (String w : term.toLowerCase().split("\\s+")) hit |= !w.isEmpty() && (r[2] + " " + r[3] + " " + r[5]).toLowerCase().contains(w);
                if (!hit || results.length() >= limit) continue;
                int count = 0;
                for (String[] e : WebData.rows("episode")) if (e[1].equals(r[1])) count++;
                results.put(new JSONObject().put("wrapperType", "track").put("kind", "podcast").put("collectionId", Long.parseLong(r[1]))
                        .put("collectionName", r[2]).put("trackName", r[2]).put("artistName", r[3]).put("primaryGenreName", r[4])
                        .put("feedUrl", HOST + "/feed/" + r[1] + ".rss").put("trackCount", count)
                        .put("artworkUrl100", HOST + "/art/" + r[1] + "-100.png").put("artworkUrl600", HOST + "/art/" + r[1] + "-600.png"));
            }
            WebStandIn.send(ex, 200, "text/javascript", new JSONObject().put("resultCount", results.length()).put("results", results).toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void feed(HttpExchange ex, String id) throws IOException {
        String[] r = WebData.find("podcast", 1, id);
        if (r == null) {
            WebStandIn.send(ex, 404, "text/html", "<html><body>Not Found</body></html>");
            return;
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"><channel><title>")
                .append(WebStandIn.esc(r[2])).append("</title><description>").append(WebStandIn.esc(r[5])).append("</description><copyright>")
                .append(WebStandIn.esc(r[3])).append("</copyright><itunes:author>").append(WebStandIn.esc(r[3])).append("</itunes:author><itunes:image href=\"")
                .append(HOST).append("/art/").append(id).append("-600.png\"/>");
        int n = 0;
        for (String[] e : WebData.rows("episode")) {
            if (!e[1].equals(id)) continue;
            b.append("<item><title>").append(WebStandIn.esc(e[2])).append("</title><pubDate>").append(e[3]).append("</pubDate><description>")
                    .append(WebStandIn.esc(e[5])).append("</description><itunes:duration>").append(e[4]).append("</itunes:duration><enclosure url=\"")
                    .append(HOST).append("/media/").append(id).append('-').append(++n).append(".wav\" length=\"").append(silence().length)
                    .append("\" type=\"audio/wav\"/><guid>").append(HOST).append("/media/").append(id).append('-').append(n).append("</guid></item>");
        }
        WebStandIn.send(ex, 200, "application/rss+xml", b.append("</channel></rss>").toString());
    }

    /** One second of 8 kHz 8-bit mono silence as a WAV file. */
    private static byte[] silence() {
        byte[] w = new byte[44 + 8000];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(w).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
        java.util.Arrays.fill(w, 44, w.length, (byte) 128);
        return w;
    }
}
