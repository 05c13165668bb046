// Stands in for the lyrics service webservices.lyrdb.com that LyricsGetter calls: lookup.php?q=
// &for=artist lists "id\track\artist" lines of the lyrics rows whose artist contains the term;
// getlyr.php?q=id gives that row's text (its "|" splits lines); an unknown id or request gets
// lyrdb's "error:" line.
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

final class Lyrdb implements HttpHandler {
    private static final int FIRST_ID = 100000;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = WebStandIn.params(ex);
        List<String[]> rows = WebData.rows("lyrics");
        String q = p.getOrDefault("q", "").trim(), path = ex.getRequestURI().getPath();
        StringBuilder out = new StringBuilder();
        if (path.equals("/lookup.php") && !q.isEmpty()) {
            String field = p.getOrDefault("for", "fullt");
            for (int i = 0; i < rows.size(); i++) {
                String[] r = rows.get(i);
                String hay = field.equals("artist") ? r[1] : field.equals("title") ? r[2] : r[1] + " " + r[2];
                if (hay.toLowerCase().contains(q.toLowerCase())) out.append(FIRST_ID + i).append('\\').append(r[2]).append('\\').append(r[1]).append('\n');
            }
        } else if (path.equals("/getlyr.php") && q.matches("\\d+") && Integer.parseInt(q) - FIRST_ID >= 0 && Integer.parseInt(q) - FIRST_ID < rows.size()) {
            out.append(rows.get(Integer.parseInt(q) - FIRST_ID)[3].replace('|', '\n')).append('\n');
        } else {
            out.append("error:1:Wrong query\n");
        }
        WebStandIn.send(ex, 200, "text/plain", out.toString());
    }
}
