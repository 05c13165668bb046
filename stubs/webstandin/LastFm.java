// Stands in for the last.fm web service (ws.audioscrobbler.com/2.0/) that the served client
// de.umass.lastfm calls: answers in last.fm's XML format (artist.getsimilar, read as format=json, in JSON),
// computed from the request and the artist, album, user and apikey rows of stubs/web-data.tsv.
// Scrobbles, now-playing, loves and shouts are kept per user while the server runs.
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * handle passes the parameters to answer, which writes either content or an error message into one
 * buffer and returns 0 or an error code. handle then sends JSON when the buffer starts with a
 * brace, and otherwise wraps it in an lfm element with status ok or failed. answer first checks
 * the key, then the signature for auth methods and for any call carrying sk, and then maps sk back
 * to a user by trying every user row. Only after that does it dispatch on the lower-cased method
 * name. Only scrobbles, now-playing updates, loves and shouts change state, through record.
 */
public final class LastFm implements HttpHandler {
    /** What each user did, e.g. "scrobble\tArtist\tTrack", "love\tArtist\tTrack", "shout\tuser:bob\tHi". */
    public static final Map<String, List<String>> ACTIVITY = Collections.synchronizedMap(new TreeMap<>());

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = WebStandIn.params(ex);
        StringBuilder out = new StringBuilder();
        int err = answer(p, out);
        // artist.getsimilar answers in JSON here whatever the format parameter says, while last.fm
        // answers in XML unless format=json is given.
        if (err == 0 && out.indexOf("{") == 0) {
            WebStandIn.send(ex, 200, "application/json", out.toString());
        } else if (err == 0) {
            WebStandIn.send(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<lfm status=\"ok\">" + out + "</lfm>");
        } else {
            WebStandIn.send(ex, err == 4 || err == 9 || err == 10 || err == 13 ? 403 : 400, "text/xml",
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<lfm status=\"failed\"><error code=\"" + err + "\">" + out + "</error></lfm>");
        }
    }

    /** Writes the content (or the error message) into out; returns 0 or last.fm's error code. */
    private static int answer(Map<String, String> p, StringBuilder out) {
        String method = p.getOrDefault("method", "").toLowerCase();
        String[] key = WebData.find("apikey", 1, p.getOrDefault("api_key", ""));
        if (key == null) return fail(out, 10, "Invalid API key - You must be granted a valid key by last.fm");
        boolean signed = method.startsWith("auth.") || p.containsKey("sk");
        if (signed && !sign(p, key[2]).equals(p.get("api_sig"))) return fail(out, 13, "Invalid method signature supplied");
        String user = null;
        if (p.containsKey("sk")) {
            // Session keys here are an md5 of the user name and API key, so they are the same on
            // every run and can be matched by recomputing them; last.fm issues its own keys
            // instead.
            for (String[] u : WebData.rows("user")) if (sessionKey(u[1], key[1]).equals(p.get("sk"))) user = u[1];
            if (user == null) return fail(out, 9, "Invalid session key - Please re-authenticate");
        }
        String artist = p.get("artist");
        String[] a = artist == null ? null : artist(artist, "1".equals(p.get("autocorrect")));
        switch (method) {
            case "auth.getmobilesession": {
                String[] u = WebData.find("user", 1, p.getOrDefault("username", ""));
                if (u == null || !md5(u[1] + md5(u[2])).equals(p.get("authToken")))
                    return fail(out, 4, "Authentication Failed - You do not have permissions to access the service");
                out.append("<session><name>").append(WebStandIn.esc(u[1])).append("</name><key>").append(sessionKey(u[1], key[1]))
                        .append("</key><subscriber>0</subscriber></session>");
                return 0;
            }
            case "artist.getinfo":
                if (a == null) return notFound(out, artist);
                out.append("<artist>").append(entry(a)).append("<streamable>1</streamable><stats><listeners>").append(a[3])
                        .append("</listeners><playcount>").append(a[4]).append("</playcount></stats><similar>");
                for (String s : list(a[8])) {
                    String[] o = artist(s, false);
                    if (o != null) out.append("<artist>").append(entry(o)).append("</artist>");
                }
                out.append("</similar><tags>");
                for (String t : list(a[6])) out.append("<tag><name>").append(WebStandIn.esc(t)).append("</name><url>http://www.last.fm/tag/")
                        .append(slug(t)).append("</url></tag>");
                // Every artist gets the same fixed published date here, and summary and content
                // repeat one text, unlike last.fm's per-artist bios.
                out.append("</tags><bio><published>Mon, 02 Jan 2012 10:00:00 +0000</published><summary>").append(WebStandIn.esc(a[7])).append("</summary><content>").append(WebStandIn.esc(a[7]))
                        .append("</content></bio></artist>");
                return 0;
            case "artist.getsimilar": {
                if (a == null) return notFound(out, artist);
                List<String> found = new ArrayList<>();
                for (String s : list(a[8])) {
                    String[] o = artist(s, false);
                    if (o != null && found.size() < num(p.get("limit"), 100))
                        found.add("{\"name\":" + CloudMusic.jsonString(o[1]) + ",\"mbid\":\"" + o[2] + "\",\"match\":\"" + 1.0 / (found.size() + 1)
                                + "\",\"url\":\"" + url(o[1]) + "\"}");
                }
                out.append("{\"similarartists\":{\"artist\":[" + String.join(",", found) + "],\"@attr\":{\"artist\":" + CloudMusic.jsonString(a[1]) + "}}}");
                return 0;
            }
            case "artist.getcorrection":
                if (artist == null) return missing(out);
                a = artist(artist, true);
                out.append("<corrections>");
                if (a != null && !a[1].equals(artist))
                    out.append("<correction index=\"0\"><artist><name>").append(WebStandIn.esc(a[1])).append("</name><mbid>").append(a[2])
                            .append("</mbid><url>").append(url(a[1])).append("</url></artist></correction>");
                out.append("</corrections>");
                return 0;
            case "artist.getimages": {
                if (a == null) return notFound(out, artist);
                int n = Integer.parseInt(a[5]), limit = num(p.get("limit"), 50), page = num(p.get("page"), 1);
                int pages = Math.max(1, (n + limit - 1) / limit);
                out.append("<images artist=\"").append(WebStandIn.esc(a[1])).append("\" page=\"").append(page).append("\" perPage=\"")
                        .append(limit).append("\" totalPages=\"").append(pages).append("\" total=\"").append(n).append("\">");
                for (int i = (page - 1) * limit; i < Math.min(n, page * limit); i++) {
                    String img = "http://userserve-ak.last.fm/serve/%s/" + slug(a[1]) + "-" + (i + 1) + ".png";
                    out.append("<image><title>").append(WebStandIn.esc(a[1])).append(' ').append(i + 1).append("</title><url>")
                            .append(url(a[1])).append("/+images/").append(i + 1).append("</url><dateadded>Mon, 2 Jan 2012 10:0")
                            .append(i % 10).append(":00</dateadded><format>png</format><owner type=\"user\"><name>")
                            .append(WebData.rows("user").get(0)[1]).append("</name></owner><sizes>");
                    for (String s : new String[] {"original", "large", "largesquare", "medium", "small", "extralarge"})
                        out.append("<size name=\"").append(s).append("\">").append(String.format(img, s)).append("</size>");
                    out.append("</sizes><votes><thumbsup>").append(n - i).append("</thumbsup><thumbsdown>0</thumbsdown></votes></image>");
                }
                out.append("</images>");
                return 0;
            }
            case "artist.search": {
                String term = p.getOrDefault("artist", "").toLowerCase();
                out.append("<results for=\"").append(WebStandIn.esc(term)).append("\"><artistmatches>");
                for (String[] r : WebData.rows("artist"))
                    if (!term.isEmpty() && r[1].toLowerCase().contains(term)) out.append("<artist>").append(entry(r)).append("</artist>");
                out.append("</artistmatches></results>");
                return 0;
            }
            case "album.getinfo": {
                if (a == null) return notFound(out, artist);
                String[] al = null;
                for (String[] r : WebData.rows("album")) if (r[1].equals(a[1]) && r[2].equalsIgnoreCase(p.getOrDefault("album", ""))) al = r;
                if (al == null) return fail(out, 6, "Album not found");
                out.append("<album><name>").append(WebStandIn.esc(al[2])).append("</name><artist>").append(WebStandIn.esc(a[1]))
                        .append("</artist><mbid>").append(al[3]).append("</mbid><url>").append(url(a[1])).append('/').append(slug(al[2]))
                        .append("</url>").append(images(a[1] + "/" + al[2])).append("<listeners>").append(a[3]).append("</listeners><tracks>");
                int rank = 1;
                for (String t : list(al[4])) {
                    String[] td = t.split(":");
                    out.append("<track rank=\"").append(rank++).append("\"><name>").append(WebStandIn.esc(td[0])).append("</name><duration>")
                            .append(td.length > 1 ? td[1] : "0").append("</duration><artist><name>").append(WebStandIn.esc(a[1]))
                            .append("</name></artist></track>");
                }
                out.append("</tracks></album>");
                return 0;
            }
            case "track.scrobble":
            case "track.updatenowplaying": {
                if (user == null) return fail(out, 9, "Invalid session key - Please re-authenticate");
                boolean now = method.endsWith("nowplaying");
                StringBuilder items = new StringBuilder();
                int accepted = 0, ignored = 0;
                for (int i = -1; i < 50; i++) {
                    String s = i < 0 ? "" : "[" + i + "]", tr = p.get("track" + s), ar = p.get("artist" + s);
                    if (tr == null && ar == null) continue;
                    if (!now && p.get("timestamp" + s) == null || tr == null || ar == null) return missing(out);
                    String[] known = artist(ar, true);
                    String name = known == null ? ar : known[1];
                    boolean ign = name.trim().isEmpty() || tr.trim().isEmpty();
                    if (ign) ignored++;
                    else accepted++;
                    if (!ign) record(user, (now ? "nowplaying\t" : "scrobble\t") + name + "\t" + tr);
                    items.append(now ? "<nowplaying>" : "<scrobble>").append("<track corrected=\"0\">").append(WebStandIn.esc(tr))
                            .append("</track><artist corrected=\"").append(name.equals(ar) ? 0 : 1).append("\">").append(WebStandIn.esc(name))
                            .append("</artist><album corrected=\"0\">").append(WebStandIn.esc(p.get("album" + s))).append("</album><albumArtist corrected=\"0\"></albumArtist>")
                            .append(now ? "" : "<timestamp>" + p.get("timestamp" + s) + "</timestamp>").append("<ignoredMessage code=\"")
                            .append(ign ? (name.trim().isEmpty() ? 1 : 2) : 0).append("\">")
                            .append(ign ? (name.trim().isEmpty() ? "Artist was ignored" : "Track was ignored") : "")
                            .append("</ignoredMessage>").append(now ? "</nowplaying>" : "</scrobble>");
                }
                if (items.length() == 0) return missing(out);
                out.append(now ? items : "<scrobbles accepted=\"" + accepted + "\" ignored=\"" + ignored + "\">" + items + "</scrobbles>");
                return 0;
            }
            case "track.love":
            case "track.unlove":
                if (user == null) return fail(out, 9, "Invalid session key - Please re-authenticate");
                if (artist == null || p.get("track") == null) return missing(out);
                record(user, method.substring(6) + "\t" + artist + "\t" + p.get("track"));
                return 0;
            case "artist.shout":
            case "user.shout":
            case "track.shout": {
                if (user == null) return fail(out, 9, "Invalid session key - Please re-authenticate");
                String to = method.startsWith("user") ? p.get("user") : artist;
                if (to == null || p.get("message") == null) return missing(out);
                if (method.startsWith("user") && WebData.find("user", 1, to) == null) return fail(out, 6, "User not found");
                if (method.startsWith("artist") && a == null) return notFound(out, artist);
                record(user, "shout\t" + method.substring(0, method.indexOf('.')) + ":" + to + "\t" + p.get("message"));
                return 0;
            }
            default:
                return fail(out, 3, "Invalid Method - No method with that name in this package");
        }
    }

    private static synchronized void record(String user, String what) {
        ACTIVITY.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>())).add(what);
    }

    /** An artist row by name, or (with correction) by a case or alias match. */
    private static String[] artist(String name, boolean correct) {
        for (String[] r : WebData.rows("artist")) {
            if (r[1].equals(name)) return r;
            if (correct && (r[1].equalsIgnoreCase(name.trim()) || list(r[9]).stream().anyMatch(s -> s.equalsIgnoreCase(name.trim())))) return r;
        }
        return null;
    }

    private static String entry(String[] a) {
        return "<name>" + WebStandIn.esc(a[1]) + "</name><mbid>" + a[2] + "</mbid><url>" + url(a[1]) + "</url>" + images(a[1]);
    }

    private static String images(String of) {
        StringBuilder b = new StringBuilder();
        for (String s : new String[] {"small", "medium", "large", "extralarge", "mega"})
            b.append("<image size=\"").append(s).append("\">http://userserve-ak.last.fm/serve/").append(s).append('/').append(slug(of))
                    .append(".png</image>");
        return b.toString();
    }

    private static String url(String name) {
        return "http://www.last.fm/music/" + slug(name);
    }

    private static String slug(String s) {
        return s.replaceAll("[^A-Za-z0-9]+", "+");
    }

    private static List<String> list(String s) {
        return s.isEmpty() ? new ArrayList<>() : List.of(s.split("\\|"));
    }

    private static int num(String s, int def) {
        try {
            return Math.max(1, Integer.parseInt(s));
        } catch (Exception e) {
            return def;
        }
    }

    private static int notFound(StringBuilder out, String artist) {
        return artist == null ? missing(out) : fail(out, 6, "The artist you supplied could not be found");
    }

    private static int missing(StringBuilder out) {
        return fail(out, 6, "Invalid parameters - Your request is missing a required parameter");
    }

    private static int fail(StringBuilder out, int code, String message) {
        out.setLength(0);
        out.append(message);
        return code;
    }

    private static String sessionKey(String user, String apiKey) {
        return md5("session\t" + user + "\t" + apiKey);
    }

    /** last.fm's api_sig: md5 of the sorted name-value pairs (without api_sig, format, callback) and the secret. */
    private static String sign(Map<String, String> p, String secret) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet())
            if (!e.getKey().equals("api_sig") && !e.getKey().equals("format") && !e.getKey().equals("callback")) b.append(e.getKey()).append(e.getValue());
        return md5(b + secret);
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
