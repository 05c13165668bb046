/*
 * Queries the album search service with "artist album", reads the whole JSON reply and picks a
 * cover address from its results. Any network, parse or encoding error gives null. findCoverUrl
 * and search are plain aliases of lookupUrl.
 */
package app.obdevan.and.wpmusic;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/** Finds the address of an album's cover with the iTunes album search; null when none is found. */
final class AlbumArtLookup {
	static final String SEARCH_URL = "https://itunes.apple.com/search?entity=album&limit=5&term=";

	static String lookupUrl(String artist, String album) {
		try {
			// A null artist or album is joined in as the text "null".
			HttpURLConnection conn = (HttpURLConnection) new URL(SEARCH_URL
					+ URLEncoder.encode(artist + " " + album, "UTF-8")).openConnection();
			// Connecting and reading each give up after 8 seconds, which ends in the catch.
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			InputStream in = conn.getInputStream();
			String body;
			try {
				body = IOUtils.toString(in, "UTF-8");
			} finally {
				IOUtils.closeQuietly(in);
			}
			return pickCover(new JSONObject(body).optJSONArray("results"), album);
		} catch (Exception e) {
			return null;
		}
	}

	/** The cover of the first result whose name is the album (any case), else of the first one. */
	static String pickCover(JSONArray results, String album) {
		if (results == null || results.length() == 0)
			return null;
		JSONObject best = results.optJSONObject(0);
		// E.g. album "Blue" with results named "Blue (Deluxe)" and then "blue" picks the second;
		// if nothing matches, the first result stays.
		for (int i = 0; i < results.length(); i++)
			if (album.equalsIgnoreCase(results.optJSONObject(i).optString("collectionName"))) {
				best = results.optJSONObject(i);
				break;
			}
		String url = best.optString("artworkUrl100", null);
		// Asks for the 600x600 variant by rewriting the size inside the 100 px address.
		return url == null ? null : url.replace("100x100", "600x600");
	}

	static String findCoverUrl(String artist, String album) {
		return lookupUrl(artist, album);
	}

	static String search(String artist, String album) {
		return lookupUrl(artist, album);
	}
}
