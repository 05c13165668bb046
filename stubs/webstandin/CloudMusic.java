// Stands in for the cloud-music API (api.soundcloud.com, called by SC_Client): /tracks, /users and
// /groups as JSON arrays paged by limit/offset, computed from the album, artist and station rows of
// stubs/web-data.tsv (each album track is a track, each artist a user, each station genre a group).
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CloudMusic implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = WebStandIn.params(ex);
        String path = ex.getRequestURI().getPath();
        if (p.get("client_id") == null) {
            WebStandIn.send(ex, 401, "application/json", "{\"errors\":[{\"error_message\":\"401 - Unauthorized\"}]}");
            return;
        }
        List<String> all = new ArrayList<>();
        int id = 1;
        // Only client_id, offset and limit are read. A search such as q is ignored, unlike the
        // public API, which filters tracks by it.
        if (path.equals("/tracks")) {
            for (String[] a : WebData.rows("album"))
                for (String t : a[4].split("\\|")) {
                    String[] ts = t.split(":");
                    all.add("{\"id\":" + id + ",\"title\":" + jsonString(ts[0]) + ",\"genre\":" + jsonString(a[2]) + ",\"duration\":" + Integer.parseInt(ts[1]) * 1000
                            + ",\"user\":{\"username\":" + jsonString(a[1]) + "},\"stream_url\":\"http://api.soundcloud.com/tracks/" + id++ + "/stream\"}");
                }
        } else if (path.equals("/users")) {
            for (String[] a : WebData.rows("artist")) all.add("{\"id\":" + id++ + ",\"username\":" + jsonString(a[1]) + "}");
        } else if (path.equals("/groups")) {
            for (String[] s : WebData.rows("station")) all.add("{\"id\":" + id++ + ",\"name\":" + jsonString(s[2]) + "}");
        } else {
            WebStandIn.send(ex, 404, "application/json", "{\"errors\":[{\"error_message\":\"404 - Not Found\"}]}");
            return;
        }
        int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(p.getOrDefault("limit", "50"));
        List<String> page = all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + limit));
        WebStandIn.send(ex, 200, "application/json", "[" + String.join(",", page) + "]");
    }

    static String jsonString(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
