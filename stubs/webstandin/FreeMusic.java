// Stands in for the free music archive's API (freemusicarchive.org/api/get/{curators,albums}.json?
// api_key=&limit=&page=[&curator_handle=]): JSON {"dataset":[...],"page","total_pages"} from the
// curator and album rows of stubs/web-data.tsv.
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FreeMusic implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = WebStandIn.params(ex);
        String path = ex.getRequestURI().getPath();
        if (p.getOrDefault("api_key", "").isEmpty()) {
            WebStandIn.send(ex, 403, "application/json", "{\"errors\":[\"api_key missing\"]}");
            return;
        }
        List<String> all = new ArrayList<>();
        if (path.equals("/api/get/curators.json")) {
            for (String[] c : WebData.rows("curator"))
                all.add("{\"curator_handle\":" + CloudMusic.q(c[1]) + ",\"curator_title\":" + CloudMusic.q(c[2]) + ",\"curator_tagline\":" + CloudMusic.q(c[3])
                        + ",\"curator_image_file\":" + CloudMusic.q("http://farm9.staticflickr.com/curator/" + c[1] + ".png") + "}");
        } else if (path.equals("/api/get/albums.json")) {
            String handle = p.get("curator_handle");
            for (String[] c : WebData.rows("curator")) {
                if (handle != null && !c[1].equals(handle)) continue;
                for (String ref : c[4].split("\\|")) {
                    String[] at = ref.split(":");
                    for (int i = 0; i < WebData.rows("album").size(); i++) {
                        String[] a = WebData.rows("album").get(i);
                        if (at.length == 2 && a[1].equals(at[0]) && a[2].equals(at[1]))
                            all.add("{\"album_id\":\"" + (i + 1) + "\",\"album_title\":" + CloudMusic.q(a[2]) + ",\"artist_name\":" + CloudMusic.q(a[1])
                                    + ",\"album_image_file\":" + CloudMusic.q("http://farm9.staticflickr.com/album/" + (i + 1) + ".png") + "}");
                    }
                }
            }
        } else {
            WebStandIn.send(ex, 404, "application/json", "{\"errors\":[\"not found\"]}");
            return;
        }
        int limit = Integer.parseInt(p.getOrDefault("limit", "20")), page = Integer.parseInt(p.getOrDefault("page", "1"));
        List<String> part = all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit));
        WebStandIn.send(ex, 200, "application/json", "{\"dataset\":[" + String.join(",", part) + "],\"page\":" + page
                + ",\"total_pages\":" + Math.max(1, (all.size() + limit - 1) / limit) + "}");
    }
}
