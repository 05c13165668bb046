// Stands in for the web services' content: reads stubs/web-data.tsv (rows of tab-separated
// fields, the first naming the kind: artist, album, user, station, podcast, episode, event, lyrics).
package webstandin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

final class WebData {
    private static List<String[]> rows;

    private WebData() {
    }

    static synchronized List<String[]> rows(String kind) {
        if (rows == null) {
            rows = new ArrayList<>();
            try {
                for (String l : Files.readAllLines(Paths.get(System.getProperty("webstandin.data", "stubs/web-data.tsv")), StandardCharsets.UTF_8)) {
                    if (!l.isEmpty() && !l.startsWith("#")) rows.add(l.split("\t", -1));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        List<String[]> out = new ArrayList<>();
        for (String[] r : rows) if (r[0].equals(kind)) out.add(r);
        return out;
    }

    /** The first row of a kind whose field i equals the value, ignoring case; null when none. */
    static String[] find(String kind, int i, String value) {
        for (String[] r : rows(kind)) if (r[i].equalsIgnoreCase(value)) return r;
        return null;
    }
}
