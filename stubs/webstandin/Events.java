// Stands in for the events service api.songkick.com (api/3.0, XML) that EventApi calls, computed from
// the event rows of web-data.tsv: metro_areas/ID/calendar.xml (page, per_page), artists/ID/calendar.xml,
// events/ID.xml, search/locations.xml (query= a city or metro name; location=clientip: all) and
// search/artists.xml (query= part of an artist's name).
// Metro areas, artists and venues are numbered in order of first appearance; an unknown id gets a 404 error page.
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers each request by rescanning the event rows. The two search paths de-duplicate rows, by
 * city and metro pair or by artist name, and return every hit on a single page. The PATH lookups
 * keep the rows whose event id, or whose artist or metro number from id(), equals the requested
 * id, and cut them into per_page slices. Because id() recounts row order on every call, the same
 * name always maps to the same number.
 */
final class Events implements HttpHandler {
    private static final Pattern PATH = Pattern.compile("/api/3\\.0/(metro_areas|artists|events)/(\\d+)(/calendar)?\\.xml");

    /** The 1-based number of a value among the distinct values of field i, in row order. */
    static int id(int i, String value) {
        List<String> seen = new ArrayList<>();
        for (String[] r : WebData.rows("event")) if (!seen.contains(r[i])) seen.add(r[i]);
        return seen.indexOf(value) + 1;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // The apikey parameter is never read, so requests without a key succeed here, whereas the
        // Songkick API requires one.
        Map<String, String> p = WebStandIn.params(ex);
        String path = ex.getRequestURI().getPath();
        if (path.equals("/api/3.0/search/locations.xml")) {
            String q = p.containsKey("location") ? "" : p.getOrDefault("query", "").toLowerCase();
            StringBuilder out = new StringBuilder();
            List<String> done = new ArrayList<>();
            int n = 0;
            for (String[] r : WebData.rows("event")) {
                if (done.contains(r[5] + "\t" + r[6]) || !(r[5] + "\t" + r[6]).toLowerCase().contains(q)) continue;
                done.add(r[5] + "\t" + r[6]);
                n++;
                out.append("<location><city displayName=\"").append(WebStandIn.esc(r[5])).append("\" lat=\"").append(r[8])
                        .append("\" lng=\"").append(r[9]).append("\"/>").append(metro(r)).append("</location>");
            }
            page(ex, n, 1, n, "<results>" + out + "</results>");
            return;
        }
        if (path.equals("/api/3.0/search/artists.xml")) {
            String q = p.getOrDefault("query", "").toLowerCase();
            StringBuilder out = new StringBuilder();
            List<String> done = new ArrayList<>();
            for (String[] r : WebData.rows("event"))
                if (!done.contains(r[2]) && r[2].toLowerCase().contains(q) && done.add(r[2]))
                    out.append("<artist id=\"").append(id(2, r[2])).append("\" displayName=\"").append(WebStandIn.esc(r[2])).append("\"/>");
            page(ex, done.size(), 1, done.size(), "<results>" + out + "</results>");
            return;
        }
        Matcher m = PATH.matcher(path);
        if (!m.matches()) {
            error(ex, "Unknown request");
            return;
        }
        String kind = m.group(1), id = m.group(2);
        Predicate<String[]> match = kind.equals("events") ? r -> r[1].equals(id)
                : r -> String.valueOf(id(kind.equals("artists") ? 2 : 6, r[kind.equals("artists") ? 2 : 6])).equals(id);
        List<String[]> rows = new ArrayList<>();
        for (String[] r : WebData.rows("event")) if (match.test(r)) rows.add(r);
        if (rows.isEmpty()) {
            error(ex, "Not found: " + kind + " " + id);
            return;
        }
        int per = Integer.parseInt(p.getOrDefault("per_page", "50")), pg = Integer.parseInt(p.getOrDefault("page", "1"));
        StringBuilder out = new StringBuilder("<results>");
        for (int i = (pg - 1) * per; i < rows.size() && i < pg * per; i++) out.append(event(rows.get(i)));
        page(ex, rows.size(), pg, per, out.append("</results>").toString());
    }

    private static String metro(String[] r) {
        return "<metroArea id=\"" + id(6, r[6]) + "\" displayName=\"" + WebStandIn.esc(r[6]) + "\"/>";
    }

    private static String event(String[] r) {
        String a = WebStandIn.esc(r[2]), lat = "\" lat=\"" + r[8] + "\" lng=\"" + r[9] + "\"";
        return "<event id=\"" + r[1] + "\" type=\"Concert\" status=\"ok\" displayName=\"" + WebStandIn.esc(r[3]) + "\">"
                + "<start date=\"" + r[7] + "\" datetime=\"\" time=\"\"/>"
                + "<performance displayName=\"" + a + "\" billing=\"headline\"><artist id=\"" + id(2, r[2]) + "\" displayName=\"" + a + "\"/></performance>"
                + "<venue id=\"" + id(4, r[4]) + "\" displayName=\"" + WebStandIn.esc(r[4]) + lat + ">" + metro(r) + "</venue>"
                + "<location city=\"" + WebStandIn.esc(r[5]) + lat + "/></event>";
    }

    private static void page(HttpExchange ex, int total, int page, int per, String results) throws IOException {
        WebStandIn.send(ex, 200, "application/xml", "<?xml version=\"1.0\"?><resultsPage status=\"ok\" totalEntries=\"" + total
                + "\" page=\"" + page + "\" perPage=\"" + per + "\">" + results + "</resultsPage>");
    }

    private static void error(HttpExchange ex, String message) throws IOException {
        WebStandIn.send(ex, 404, "application/xml", "<?xml version=\"1.0\"?><resultsPage status=\"error\"><error><message>"
                + WebStandIn.esc(message) + "</message></error></resultsPage>");
    }
}
