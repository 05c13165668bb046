// Stands in for the lyrics service webservices.lyrdb.com that LyricsGetter calls: lookup.php?q=
// artist&for=artist answers a line "id\track\artist" for each song of that artist in the lyrics
// rows of stubs/web-data.tsv; getlyr.php?q=id answers that song's text, one line a line.
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

final class Lyrics implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = WebStandIn.params(ex);
        String path = ex.getRequestURI().getPath(), q = String.valueOf(p.get("q"));
        List<String[]> rows = WebData.rows("lyrics");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            String[] r = rows.get(i);
            String id = String.format("%06d", i + 1);
            if (path.equals("/lookup.php") && r[1].equalsIgnoreCase(q))
                out.append(id).append('\\').append(r[2]).append('\\').append(r[1]).append('\n');
            else if (path.equals("/getlyr.php") && id.equals(q))
                out.append(r[3].replace('|', '\n'));
        }
        if (!path.equals("/lookup.php") && !path.equals("/getlyr.php"))
            WebStandIn.send(ex, 404, "text/plain", "error: not found");
        else
            WebStandIn.send(ex, 200, "text/plain", out.toString());
    }
}
