// Stands in for the free music archive's API (freemusicarchive.org/api/get/{curators,albums,artists,
// genres,tracks}.json?api_key=&limit=&page=[&curator_handle=|&artist_id=|&album_id=|&genre_handle=]):
// JSON {"dataset":[...],"page","total_pages"} computed from the curator, album and artist rows of
// stubs/web-data.tsv (an artist's tags are its genres); and for the app's featured list
// (player.example and player-host.example /zplayer/fmafeatured.xml): the curators' albums as XML.
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds every answer from the curator, album and artist rows on each request. The featured XML
 * lists each curated album once, in curator order. The JSON paths first gather all matching
 * records into one list, filtered by curator_handle, album_id, artist_id or genre_handle, and then
 * slice it by limit and page. Album and artist ids are 1-based row positions. Track ids count
 * every track of every album in row order before any filter applies, so a track keeps the same id
 * whatever filter is used.
 */
final class FreeMusic implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = WebStandIn.params(ex);
        String path = ex.getRequestURI().getPath();
        List<String[]> albums = WebData.rows("album"), artists = WebData.rows("artist");
        if (path.equals("/zplayer/fmafeatured.xml")) {
            StringBuilder xml = new StringBuilder("<albums>");
            for (int i : featured())
                xml.append("<album albumid=\"").append(i + 1).append("\" name=\"").append(WebStandIn.esc(albums.get(i)[2])).append("\"><artist value=\"")
                        .append(WebStandIn.esc(albums.get(i)[1])).append("\"/><img value=\"").append(image("album", i + 1)).append("\"/></album>");
            WebStandIn.send(ex, 200, "text/xml", xml.append("</albums>").toString());
            return;
        }
        // Any non-empty api_key is accepted and its value is never checked, unlike the real API,
        // which validates the key.
        if (p.getOrDefault("api_key", "").isEmpty()) {
            WebStandIn.send(ex, 403, "application/json", "{\"errors\":[\"api_key missing\"]}");
            return;
        }
        List<String> all = new ArrayList<>();
        if (path.equals("/api/get/curators.json")) {
            for (String[] c : WebData.rows("curator"))
                all.add("{\"curator_handle\":" + CloudMusic.jsonString(c[1]) + ",\"curator_title\":" + CloudMusic.jsonString(c[2]) + ",\"curator_tagline\":" + CloudMusic.jsonString(c[3])
                        + ",\"curator_image_file\":" + CloudMusic.jsonString(image("curator", c[1])) + "}");
        } else if (path.equals("/api/get/albums.json")) {
            String handle = p.get("curator_handle");
            List<Integer> found = new ArrayList<>();
            for (String[] c : WebData.rows("curator"))
                if (c[1].equals(handle)) found.addAll(curated(c));
            if (handle == null) for (int i = 0; i < albums.size(); i++) found.add(i);
            for (int i : found) {
                String[] a = albums.get(i);
                if (p.containsKey("album_id") && !p.get("album_id").equals(String.valueOf(i + 1))
                        || p.containsKey("artist_id") && !p.get("artist_id").equals(String.valueOf(artistId(a[1]))))
                    continue;
                all.add("{\"album_id\":\"" + (i + 1) + "\",\"album_title\":" + CloudMusic.jsonString(a[2]) + ",\"artist_name\":" + CloudMusic.jsonString(a[1])
                        + ",\"album_tracks\":\"" + a[4].split("\\|").length + "\",\"album_date_released\":\"01/01/20" + (10 + i)
                        + "\",\"album_information\":" + CloudMusic.jsonString("<p>" + a[2] + " by " + a[1] + "</p>") + ",\"album_image_file\":" + CloudMusic.jsonString(image("album", i + 1)) + "}");
            }
        } else if (path.equals("/api/get/artists.json")) {
            for (String[] a : artists)
                all.add("{\"artist_id\":\"" + artistId(a[1]) + "\",\"artist_name\":" + CloudMusic.jsonString(a[1]) + ",\"artist_website\":" + CloudMusic.jsonString("http://" + a[1].replace(" ", "").toLowerCase() + ".example")
                        + ",\"artist_images\":[{\"image_file\":" + CloudMusic.jsonString(image("artist", artistId(a[1]))) + "}]}");
        } else if (path.equals("/api/get/genres.json")) {
            for (String g : genres())
                all.add("{\"genre_handle\":" + CloudMusic.jsonString(g) + ",\"genre_title\":" + CloudMusic.jsonString(Character.toUpperCase(g.charAt(0)) + g.substring(1))
                        + ",\"genre_color\":\"" + String.format("#%06X", g.hashCode() & 0x7F7F7F) + "\"}");
        } else if (path.equals("/api/get/tracks.json")) {
            int id = 1;
            for (int i = 0; i < albums.size(); i++) {
                String[] a = albums.get(i);
                String tags = artistId(a[1]) > 0 ? "|" + artists.get(artistId(a[1]) - 1)[6] + "|" : "";
                for (String t : a[4].split("\\|")) {
                    String[] ts = t.split(":");
                    int sec = Integer.parseInt(ts[1]), track = id++;
                    if (p.containsKey("album_id") && !p.get("album_id").equals(String.valueOf(i + 1))
                            || p.containsKey("genre_handle") && !tags.contains("|" + p.get("genre_handle") + "|"))
                        continue;
                    all.add("{\"track_id\":\"" + track + "\",\"track_title\":" + CloudMusic.jsonString(ts[0]) + ",\"artist_name\":" + CloudMusic.jsonString(a[1]) + ",\"album_id\":\"" + (i + 1)
                            + "\",\"track_duration\":\"" + sec / 60 + ":" + String.format("%02d", sec % 60) + "\",\"track_listen_url\":\"http://freemusicarchive.org/music/listen/" + track + "\"}");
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

    private static String image(String kind, Object id) {
        return "http://farm9.staticflickr.com/" + kind + "/" + id + ".png";
    }

    /** Indexes of the album rows a curator row names. */
    private static List<Integer> curated(String[] c) {
        List<Integer> out = new ArrayList<>();
        for (String ref : c[4].split("\\|"))
            for (int i = 0; i < WebData.rows("album").size(); i++)
                if (ref.equals(WebData.rows("album").get(i)[1] + ":" + WebData.rows("album").get(i)[2])) out.add(i);
        return out;
    }

    /** Every curated album once, in curator order. */
    private static Set<Integer> featured() {
        Set<Integer> out = new LinkedHashSet<>();
        for (String[] c : WebData.rows("curator")) out.addAll(curated(c));
        return out;
    }

    /** 1-based row of the artist, 0 if the artist has no row. */
    private static int artistId(String name) {
        List<String[]> artists = WebData.rows("artist");
        for (int i = 0; i < artists.size(); i++) if (artists.get(i)[1].equals(name)) return i + 1;
        return 0;
    }

    private static Set<String> genres() {
        Set<String> out = new LinkedHashSet<>();
        for (String[] a : WebData.rows("artist")) for (String t : a[6].split("\\|")) if (!t.isEmpty()) out.add(t);
        return out;
    }
}
