/*
 * Gathers four lists for an artist on a background thread and hands them to the activity's lists
 * on the UI thread. The four lists are the artist's local songs, a last.fm bio, similar artists
 * and concert events. Each network step sits in its own try block, so one failing lookup leaves
 * its list empty while the others still fill. The lists are only written in doInBackground and
 * only read in onPostExecute, which AsyncTask runs after it.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;

import de.umass.lastfm.Artist;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.jsoup.select.Elements;

/**
 * Loads ArtistMoreSelected's pages: the artist's concerts, its songs (in the order enqueueArtist
 * queues them), the last.fm bio and the similar artists.
 */
final class MyAsync extends AsyncTask<Void, Void, Void> {
	private final ArtistMoreSelected activity;
	private Elements events;
	private final List<String> songs = new ArrayList<>(), bio = new ArrayList<>(), similar = new ArrayList<>();

	MyAsync(ArtistMoreSelected activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... v) {
		final String artist = activity.artistName;
		// Matches the artist name exactly and sorts by TITLE_KEY, the media store's sortable form
		// of the title.
		final Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE }, MediaStore.Audio.Media.ARTIST + "=?", new String[] { artist },
				MediaStore.Audio.Media.TITLE_KEY);
		if (c != null) {
			while (c.moveToNext())
				songs.add(c.getString(0));
			c.close();
		}
		try {
			// An artist with no wiki summary leaves the bio list empty rather than adding a null
			// row.
			final Artist info = Artist.getInfo(artist, Utils.API_KEY);
			if (info != null && info.getWikiSummary() != null)
				bio.add(info.getWikiSummary());
		} catch (Exception e) {
		}
		try {
			// The artist name is URL-encoded so spaces and symbols such as & don't split the query
			// string.
			final JSONArray a = new SimilarArtistsLoader("http://ws.audioscrobbler.com/2.0/?method=artist.getsimilar&artist="
					+ URLEncoder.encode(artist, "UTF-8") + "&api_key=" + Utils.API_KEY + "&format=json").getArtists();
			// Only the "name" of each similar artist is kept, in the order the response lists
			// them.
			for (int i = 0; i < a.length(); i++)
				similar.add(a.getJSONObject(i).getString("name"));
		} catch (Exception e) {
		}
		try {
			final String id = EventApi.findArtistId(artist);
			// An empty id skips the network and yields no events; otherwise only events whose type
			// attribute is Concert are kept.
			events = id.isEmpty() ? new Elements() : EventApi.fetchArtistEvents(id).events.select("event[type=Concert]");
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		// Runs on the UI thread, so the adapters can be attached to the activity's lists directly.
		activity.albumList.setAdapter(new EventListAdapter(activity, events));
		activity.trackList.setAdapter(new SongAdapter(activity, songs));
		activity.trackList.setOnItemClickListener(activity);
		activity.bioList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, bio));
		activity.similarArtistList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, similar));
	}
}
