/*
 * Sends one track play report to a fixed submit endpoint as an HTTP GET. Artist, track and album
 * are URL-encoded as UTF-8 into the query string. The task is meant to run off the UI thread as a
 * Runnable, and it only touches the response.
 */
package app.obdevan.and.wpmusic;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.io.IOUtils;

final class ScrobbleSubmitTask implements Runnable {
    private final String artist, track, album;

    ScrobbleSubmitTask(final String artist, final String track, final String album) {
        this.artist = artist;
        this.track = track;
        this.album = album;
    }

    @Override
    public final void run() {
        try {
            final String artistEncoded = URLEncoder.encode(artist, "UTF-8");
            final String trackEncoded = URLEncoder.encode(track, "UTF-8");
            final String albumEncoded = URLEncoder.encode(album, "UTF-8");
            final String mUrl = "http://playerstream.example/playerstream/submit?artist="
                    + artistEncoded + "&track=" + trackEncoded + "&album=" + albumEncoded;
            final HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setReadTimeout(4000);
            conn.setConnectTimeout(4000);
            // setFollowRedirects is static, so it changes the default for every HttpURLConnection
            // created afterwards in the process, not just this one.
            HttpURLConnection.setFollowRedirects(true);
            final InputStream in = conn.getInputStream();
            // Only a single byte of the response is read; the rest of the body is ignored.
            in.read();
            conn.disconnect();
            IOUtils.closeQuietly(in);
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller never learns whether the
            // submission worked.
            e.printStackTrace();
        }
    }
}
