/*
 * Shows one page of albums for a curator from the free music archive. onCreate sets up the header
 * and list and then fetches the album JSON in the background. Each album in the returned dataset
 * becomes one text row, in the same order as the stored array, so a row's position also picks its
 * album when tapped. The playback service is started and bound on each resume and unbound on
 * pause.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** A curator's albums (extras curator_handle, curator_title); a tapped album opens FMA_AlbumSelected. */
public class FMA_CuratorSelected extends MediaActivity implements AdapterView.OnItemClickListener {
	static final String ALBUMS_URL = "http://freemusicarchive.org/api/get/albums.json?api_key=YOUR_FMA_API_KEY&limit=50&curator_handle=";
	/**
	 * Row texts in the same order as the albums array, so a list position also indexes albums.
	 */
	final ArrayList<String> rows = new ArrayList<String>();
	/**
	 * Stays null until the fetch ends, and also after a failed one.
	 */
	JSONArray albums;
	ArrayAdapter<String> adapter;
	/**
	 * The intent extra used for the header; subclasses may change it.
	 */
	String titleExtra = "curator_title";

	/** This screen's albums request; FMA_ArtistSelected asks for an artist's. */
	String albumsUrl() {
		return ALBUMS_URL + Uri.encode(getIntent().getStringExtra("curator_handle"));
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.genreselectedbase);
		TextView header = (TextView) findViewById(R.id.TextView_small_header);
		header.setTypeface(FontManager.boldTypeface);
		// String.valueOf turns a missing extra into "null" instead of failing.
		header.setText(String.valueOf(getIntent().getCharSequenceExtra(titleExtra)).toUpperCase());
		super.bindTopBar();
		super.setupListeners();
		ListView list = (ListView) findViewById(R.id.ListView01);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		new AsyncTask<String, Void, JSONArray>() {
			@Override
			protected JSONArray doInBackground(String... handle) {
				try {
					// Albums come from the dataset array of the JSON reply; any failure returns
					// null.
					return new JSONObject(MediaUtils.fetchPlaylistText(handle[0])).getJSONArray("dataset");
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONArray result) {
				albums = result;
				// A failure or an empty result adds a single message row; that position has no
				// album, so a tap on it does nothing.
				if (result == null || result.length() == 0)
					rows.add(getString(result == null ? R.string.connection_error : R.string.no_results_found));
				else
					for (int i = 0; i < result.length(); i++)
						rows.add(result.optJSONObject(i).optString("album_title") + " - " + result.optJSONObject(i).optString("artist_name"));
				adapter.notifyDataSetChanged();
			}
		}.execute(albumsUrl());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// optJSONObject gives null for a missing index, so taps before loading, or on the message
		// row, start nothing.
		JSONObject album = albums == null ? null : albums.optJSONObject(position);
		if (album != null)
			startActivity(new Intent(this, FMA_AlbumSelected.class).putExtra("album_id", album.optString("album_id"))
					.putExtra("album_title", album.optString("album_title")).putExtra("artist_name", album.optString("artist_name"))
					.putExtra("albumimg", album.optString("album_image_file")));
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = new Intent(this, PlaybackService.class);
		serviceConnection = new PluginsServiceConnection(this);
		// The service is started before binding because a bind with flags 0 does not create it.
		startService(intent);
		bindService(intent, serviceConnection, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Unbinding throws if the bind never took hold; that case is ignored.
			unbindService(serviceConnection);
		} catch (Exception e) {}
	}
}
