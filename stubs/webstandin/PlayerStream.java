// Stands in for the app's own "now playing" stream (playerstream.example/playerstream/submit?
// artist=&track=&album=, sent by ScrobbleSubmitTask): keeps each submission while the server runs
// and answers "OK <plays of that track>", or 400 "ERROR" naming a missing parameter.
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
}
