/*
 * Builds a list address from a list name and an extra query, fetches its text and parses it as one
 * JSON page of up to 20 items.
 */
package app.obdevan.and.wpmusic;

import org.json.JSONObject;

/** The free music archive's paged lists (artists.json, genres.json, tracks.json, albums.json). */
final class FreeMusicApi {
	static final String BASE = "http://freemusicarchive.org/api/get/";

	PagedResult getTracksPage(int page) throws Exception {
		return get("artists", "&page=" + page);
	}

	PagedResult getAlbumsPage(int page) throws Exception {
		return get("genres", "&page=" + page);
	}

	/**
	 * Fetch and parse failures propagate to the caller; query must begin with & because it follows
	 * the fixed parameters.
	 */
	static PagedResult get(String list, String query) throws Exception {
		return new PagedResult(new JSONObject(MediaUtils.fetchPlaylistText(BASE + list + ".json?api_key=YOUR_FMA_API_KEY&limit=20" + query)));
	}
}
