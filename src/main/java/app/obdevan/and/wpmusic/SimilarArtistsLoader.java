/*
 * Downloads a similar-artists JSON document from a URL and exposes its similarartists.artist
 * array. Both constructors read the whole response before returning and throw IOException on
 * network failure; the two-argument form also writes the text to a local file. getArtists can be
 * called repeatedly and parses the stored text again on each call.
 */
package app.obdevan.and.wpmusic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SimilarArtistsLoader {
    final StringBuilder text = new StringBuilder("");
        
    SimilarArtistsLoader(final String url, final File localFile) throws IOException {
        final InputStream is = new URL(url).openStream();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String text2;
            // Each line is trimmed and appended with no separator, so the stored JSON loses its
            // line breaks and the whitespace at the ends of lines.
            while ((text2 = reader.readLine()) != null) {
                text.append(text2.trim());
            }
            final FileOutputStream lstream = new FileOutputStream(localFile);
            final PrintStream lprintstream = new PrintStream(lstream);
            // The saved copy has every :null replaced by :"", so "mbid":null is written as
            // "mbid":"". The in-memory text keeps the null, and getArtists applies the same
            // replacement when it parses.
            lprintstream.print(text.toString().replaceAll(":null", ":\"\""));
            lprintstream.close();
            IOUtils.closeQuietly(lstream);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
        
    SimilarArtistsLoader(final String url) throws IOException {
        final InputStream is = new URL(url).openStream();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String text2;
            while ((text2 = reader.readLine()) != null) {
                text.append(text2.trim());
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
        
    public final JSONArray getArtists() throws JSONException {
        // Throws JSONException if the text is not a JSON object or if either key is missing.
        final JSONObject parent = new JSONObject(text.toString().replaceAll(":null", ":\"\""));
        final JSONObject child = parent.getJSONObject("similarartists");
        return child.getJSONArray("artist");
    }
}
