/*
 * Fetches one featured source's podcast JSON and turns each result into a {name, artist, feed,
 * artwork} array, using the list's configured keys. It then posts to the UI thread, which marks
 * that source loaded and hands its rows to the adapter. A failed fetch gives an empty section, so
 * the source still counts as answered.
 */
package app.obdevan.and.wpmusic;

import org.json.JSONArray;
import org.json.JSONObject;

/** Fetches featured source index of PodastsList and hands its podcasts to the featured adapter. */
final class FeaturedPodcastTask implements Runnable {
	final PodastsList list;
	final int index;

	FeaturedPodcastTask(PodastsList list, int index) {
		this.list = list;
		this.index = index;
	}

	@Override
	public void run() {
		String[][] rows = new String[0][];
		try {
			JSONArray results = PodastsList.fetchPodcastJson(list.featuredUrls[index]);
			rows = new String[results.length()][];
			for (int i = 0; i < rows.length; i++) {
				JSONObject o = results.getJSONObject(i);
				// The slot order matches what the featured adapter reads: 0 name, 1 artist, 2
				// feed, 3 artwork; missing keys give empty strings.
				rows[i] = new String[] { o.optString(list.collectionKey), o.optString(list.artistKey), o.optString(list.feedUrlKey), o.optString(list.artworkKey) };
			}
		} catch (Exception e) {
			// Any failure, even partway through, discards the partial rows and leaves an empty
			// section.
			rows = new String[0][];
		}
		final String[][] loaded = rows;
		list.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The flag is set before setSection so that the refresh it triggers already counts
				// this source as answered.
				list.featuredLoaded[index] = true;
				// The adapter may not exist yet; the loaded flag is still recorded.
				if (list.featuredAdapter != null)
					list.featuredAdapter.setSection(index, loaded);
			}
		});
	}
}
