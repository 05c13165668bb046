// Stands in for the app's own "now playing" stream (playerstream.example/playerstream/submit?
// artist=&track=&album=, sent by ScrobbleSubmitTask): keeps each submission while the server runs
// and answers "OK <plays of that track>", or 400 "ERROR" naming a missing parameter. The wall page
// (playerstream/wall, read by AlbumWall) shows the submitted albums that the data's album rows know,
// newest first, one <img src=cover idy=album row number> each.
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class PlayerStream implements HttpHandler {
    /** "artist\ttrack\talbum" of each submission, oldest first. */
    public static final List<String> SUBMITTED = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = WebStandIn.params(ex);
        if (ex.getRequestURI().getPath().equals("/playerstream/wall")) {
            wall(ex);
            return;
        }
        if (!ex.getRequestURI().getPath().equals("/playerstream/submit")) {
            WebStandIn.send(ex, 404, "text/plain", "ERROR not found");
            return;
        }
        for (String k : new String[] {"artist", "track", "album"}) {
            if (p.get(k) == null) {
                WebStandIn.send(ex, 400, "text/plain", "ERROR missing " + k);
                return;
            }
        }
        String entry = p.get("artist") + "\t" + p.get("track") + "\t" + p.get("album");
        SUBMITTED.add(entry);
        WebStandIn.send(ex, 200, "text/plain", "OK " + Collections.frequency(SUBMITTED, entry));
    }

    private static void wall(HttpExchange ex) throws IOException {
        List<String[]> albums = WebData.rows("album");
        List<Integer> shown = new ArrayList<>();
        StringBuilder b = new StringBuilder("<html><body>");
        synchronized (SUBMITTED) {
            for (int i = SUBMITTED.size() - 1; i >= 0; i--) {
                String[] s = SUBMITTED.get(i).split("\t", -1);
                for (int a = 0; a < albums.size(); a++)
                    if (!shown.contains(a) && albums.get(a)[1].equalsIgnoreCase(s[0]) && albums.get(a)[2].equalsIgnoreCase(s[2])) {
                        shown.add(a);
                        b.append("<img src=\"http://app.example/zplayer/img/cover-").append(albums.get(a)[3])
                                .append("-600x600.png\" idy=\"").append(a + 1).append("\">");
                    }
            }
        }
        WebStandIn.send(ex, 200, "text/html", b.append("</body></html>").toString());
    }
}
