// Stands in for the app's own server (app.example/zplayer/): purchase links (buy?artist=&album=, an
// HTML page of links for an album of the data's album rows, one per store row), covers (cover?artist=&album=,
// the address of an album row's cover image), the chat (chat/Message, chat/Register, chat/Post, XML,
// seeded by the chat rows) and the video chart (videocharts, see EMusic). Other paths go to Podcasts.
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AppServices implements HttpHandler {
    private final HttpHandler others;
    /** Registered users ("user\tpassword"; the id is the index + 1) and posted messages ("user\tnow playing\ttext"). */
    static final List<String> USERS = new ArrayList<>(), POSTED = new ArrayList<>();

    AppServices(HttpHandler others) {
        this.others = others;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/zplayer/buy")) buy(ex, WebStandIn.params(ex));
        else if (path.equals("/zplayer/cover")) cover(ex, WebStandIn.params(ex));
        else if (path.equals("/zplayer/videocharts")) WebStandIn.send(ex, 200, "application/json", EMusic.videos(WebStandIn.params(ex)));
        else if (path.startsWith("/zplayer/chat/")) chat(ex, path.substring(14), WebStandIn.params(ex));
        else others.handle(ex);
    }

    private static void buy(HttpExchange ex, Map<String, String> p) throws IOException {
        StringBuilder b = new StringBuilder("<html><body>");
        for (String[] a : WebData.rows("album")) {
            if (!a[1].equalsIgnoreCase(p.get("artist")) || !a[2].equalsIgnoreCase(p.get("album"))) continue;
            String q = URLEncoder.encode(a[1] + " " + a[2], StandardCharsets.UTF_8);
            for (String[] s : WebData.rows("store"))
                b.append("<a href=\"").append(WebStandIn.esc(String.format(s[2], q))).append("\">").append(WebStandIn.esc(s[1])).append("</a>");
        }
        WebStandIn.send(ex, 200, "text/html", b.append("</body></html>").toString());
    }

    /** The address of an album's cover (an image of the stand-in), or an empty answer for an unknown album. */
    private static void cover(HttpExchange ex, Map<String, String> p) throws IOException {
        String url = "";
        for (String[] a : WebData.rows("album"))
            if (a[1].equalsIgnoreCase(p.get("artist")) && a[2].equalsIgnoreCase(p.get("album"))) url = "http://app.example/zplayer/img/cover-" + a[3] + ".png";
        WebStandIn.send(ex, 200, "text/plain", url);
    }

    private static synchronized void chat(HttpExchange ex, String what, Map<String, String> p) throws IOException {
        if (what.equals("Message")) {
            StringBuilder b = new StringBuilder("<mgs>");
            List<String[]> all = new ArrayList<>();
            for (String[] c : WebData.rows("chat")) all.add(new String[] {c[1], c[2], c[3]});
            for (String m : POSTED) all.add(m.split("\t", -1));
            for (String[] m : all)
                b.append("<en><mg>").append(WebStandIn.esc(m[2])).append("</mg><al>").append(WebStandIn.esc(m[0])).append("</al><m>")
                        .append(WebStandIn.esc(m[1])).append("</m><av>http://app.example/zplayer/img/").append(WebStandIn.esc(m[0])).append(".png</av></en>");
            WebStandIn.send(ex, 200, "text/xml", b.append("</mgs>").toString());
        } else if (what.equals("Register")) {
            String user = p.getOrDefault("user", "");
            boolean taken = WebData.find("chat", 1, user) != null || USERS.stream().anyMatch(u -> u.split("\t")[0].equalsIgnoreCase(user));
            if (user.isEmpty() || p.getOrDefault("pass", "").isEmpty() || taken) {
                WebStandIn.send(ex, 409, "text/xml", "<r><error>" + (taken ? "user exists" : "user and password needed") + "</error></r>");
                return;
            }
            USERS.add(user + "\t" + p.get("pass"));
            WebStandIn.send(ex, 200, "text/xml", "<r><id>" + USERS.size() + "</id></r>");
        } else if (what.equals("Post")) {
            int id;
            try {
                id = Integer.parseInt(p.getOrDefault("id", ""));
            } catch (NumberFormatException e) {
                id = 0;
            }
            if (id < 1 || id > USERS.size() || !USERS.get(id - 1).startsWith(p.get("user") + "\t") || p.getOrDefault("msg", "").isEmpty()) {
                WebStandIn.send(ex, 403, "text/xml", "<r><error>unknown user or empty message</error></r>");
                return;
            }
            POSTED.add(p.get("user") + "\t" + p.getOrDefault("np", " ") + "\t" + p.get("msg").replace('\t', ' '));
            WebStandIn.send(ex, 200, "text/xml", "<r><ok/></r>");
        } else WebStandIn.send(ex, 404, "text/xml", "<r><error>not found</error></r>");
    }
}
