/*
 * Wraps one page of a list response, reading its items from "dataset" and its page count from
 * "total_pages".
 */
package app.obdevan.and.wpmusic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One page of a free music archive list: its items ("dataset") and the number of pages. */
final class PagedResult {
	private final JSONObject json;

	PagedResult(JSONObject json) {
		this.json = json;
	}

	int getPageCount() {
		// A response without total_pages counts as a single page.
		return json.optInt("total_pages", 1);
	}

	JSONArray getItems() throws JSONException {
		// Throws a JSONException when "dataset" is missing or is not an array.
		return json.getJSONArray("dataset");
	}
}
