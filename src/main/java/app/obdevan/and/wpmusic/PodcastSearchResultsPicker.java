/*
 * Searches the public iTunes podcast directory and shows matching podcasts, or opens a pasted feed
 * address directly. onCreate builds the screen and registers listener classes for the search
 * button, the keyboard action and list taps. search either launches PodcastURLSelected or shows
 * the loading bar and starts PodcastSearchTask. searchPodcasts runs the blocking HTTP request and
 * returns the parsed results array, while getPodcastInfo reads one podcast's fields from
 * searchResults by list position. The lifecycle methods bind the playback service on resume, clear
 * artwork caches on pause and shut the loaders down on destroy.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PodcastSearchResultsPicker extends MediaActivity {
	LinearLayout loadingBar;
	AutoCompleteTextView searchField;
	ListView resultsList;
	ProgL progressFrame;
	String searchTerm;
	Button searchButton;
	ObjectArtLoader artworkLoader, thumbnailLoader;
	private int thumbnailSize;
	private TextView smallHeaderView;
	private TextView.OnEditorActionListener editorActionListener;
	private final String artworkUrlKey = "artworkUrl600";
	private final String artistNameKey = "artistName";
	private final String collectionNameKey = "collectionName";
	private final String feedUrlKey = "feedUrl";
	private final String primaryGenreNameKey = "primaryGenreName";
	private final String trackCountKey = "trackCount";
	/**
	 * When nonzero, together with a matching searchTerm, search skips a repeat query for the same
	 * term.
	 */
	int searchState = 0;
	/**
	 * Must be set before getPodcastInfo is called, because that method indexes it directly.
	 */
	JSONArray searchResults = null;
	/**
	 * Snapshot of the accent colour, so onResume can tell whether the theme changed while the
	 * screen was hidden.
	 */
	private int themeColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.podcastsearchscreen);
		this.findViewById(R.id.searchbutton).setVisibility(View.GONE);
		progressFrame = (ProgL) this.findViewById(R.id.frameLayout1);
		progressFrame.setDotColor(ThemeColors.accentColor);
		super.bindTopBar();
		this.topMenuButton.setVisibility(View.GONE);
		this.searchField = (AutoCompleteTextView) this.findViewById(R.id.search);
		this.searchField.setTypeface(AppFonts.regularTypeface);
		this.searchField.setBackgroundColor(Color.rgb(34, 34, 34));
		this.searchField.setHintTextColor(Color.GRAY);
		this.searchButton = (Button) this.findViewById(R.id.searchbut);
		this.searchButton.setTypeface(AppFonts.regularTypeface);
		this.searchButton.setBackgroundColor(Color.rgb(34, 34, 34));
		this.searchButton.setTextColor(Color.WHITE);
		this.searchButton.setOnTouchListener(new ButtonTouchListener(this));
		this.searchButton.setOnClickListener(new SearchClickListener(this));
		// Converts 100 dip to pixels for the current screen, so a density of 2.0 gives 200 px;
		// both artwork loaders use this size.
		this.thumbnailSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
				.getDisplayMetrics());
		this.artworkLoader = new ObjectArtLoader(getApplicationContext(), this.thumbnailSize);
		this.thumbnailLoader = new ObjectArtLoader(getApplicationContext(), this.thumbnailSize);
		this.loadingBar = (LinearLayout) this.findViewById(R.id.loadingbar);
		TextView statusText = (TextView) this.findViewById(R.id.loadtext);
		statusText.setTypeface(AppFonts.regularTypeface);
		this.resultsList = (ListView) this.findViewById(R.id.lay0);
		this.resultsList.setFadingEdgeLength(0);
		this.resultsList.setDividerHeight(0);
		this.resultsList.setSelector(R.drawable.nothumb);
		this.resultsList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		this.resultsList.setFriction(0.0025f);
		this.smallHeaderView = (TextView) this.findViewById(R.id.TextView_small_header);
		this.smallHeaderView.setTypeface(AppFonts.boldTypeface);
		this.smallHeaderView.setText(getString(R.string.add_podcasts).toUpperCase());
		this.loadingBar.setVisibility(View.GONE);
		this.editorActionListener = new SearchEditorActionListener(this);
		this.searchField.setOnEditorActionListener(this.editorActionListener);
		this.resultsList.setOnItemClickListener(new SearchResultClickListener(this));
		this.resultsList.setOnItemLongClickListener(new SearchResultLongClickListener(this));
		super.setupListeners();
		// The optional "podcast_artist_name" extra fills the field and clicks the search button at
		// once, starting a search for that artist.
		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			final String artist = bundle.getString("podcast_artist_name");
			if (artist != null) {
				this.searchField.setText(artist);
				this.searchButton.performClick();
			}
		}
		this.resultsList.setAdapter(new SearchHintAdapter(this, null));
	}

	void search(String term) {
		// Comparing terms ignoring case means "News" after "news" only resets the loading bar and
		// field and sends no new request.
		if (this.searchState != 0 && this.searchTerm != null && this.searchTerm.equalsIgnoreCase(term)) {
			this.loadingBar.setVisibility(View.GONE);
			this.searchField.setEnabled(true);
		} else {
			this.searchTerm = term;
			((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(this.searchField.getApplicationWindowToken(), 0);
			// The old results are cleared before either branch, so a stale list never stays on
			// screen.
			this.resultsList.setAdapter(null);
			// A pasted feed address is opened directly instead of being searched for
			if (this.searchTerm.contains("http://") || this.searchTerm.contains("https://")) {
				this.loadingBar.setVisibility(View.GONE);
				final Intent intent = new Intent(this.getApplicationContext(), PodcastURLSelected.class);
				intent.setData(Uri.parse(this.searchTerm));
				this.startActivity(intent);
				this.searchField.setEnabled(true);
			} else {
				this.loadingBar.setVisibility(View.VISIBLE);
				this.progressFrame.show();
				new PodcastSearchTask(this, (byte) 0).execute();
			}
		}
	}

	/**
	 * Result order is name, feed URL, 600 px artwork URL, artist, genre, track count. A numeric
	 * count such as 25 comes back as "25" because org.json's getString converts numbers. If any of
	 * the six keys is missing, the whole array is discarded and null is returned.
	 */
	public final String[] getPodcastInfo(final int position) {
		String[] result = null;
		try {
			final JSONObject track = this.searchResults.getJSONObject(position);
			result = new String[6];
			result[0] = track.getString(collectionNameKey);
			result[1] = track.getString(feedUrlKey);
			result[2] = track.getString(artworkUrlKey);
			result[3] = track.getString(artistNameKey);
			result[4] = track.getString(primaryGenreNameKey);
			result[5] = track.getString(trackCountKey);
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	JSONArray searchPodcasts(String term) throws IOException, JSONException {
		final StringBuilder jsonString = new StringBuilder();
		BufferedReader reader = null;
		try {
			// The query string is appended verbatim, with only the term URL-encoded.
			final String baseSearchUrl = "https://itunes.apple.com/search?parameterkeyvalue&term=";
			final int resultsLimit = 50;
			// The term is URL-encoded, so "news talk" becomes "news+talk", and the result is
			// limited to podcast entities and at most 50 entries.
			final String searchUrl = baseSearchUrl + URLEncoder.encode(term, "UTF-8") + "&entity=podcast&media=podcast&limit=" + resultsLimit;
			final URL data = new URL(searchUrl);
			reader = new BufferedReader(new InputStreamReader(data.openStream(), "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Lines are trimmed and joined without separators, which JSON parsing tolerates
				// because line breaks there are only whitespace.
				jsonString.append(line.trim());
			}
		} catch (final ClientProtocolException e) {
			WPToast.makeText(this.getApplicationContext(), this.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			this.finish();
		} catch (final Exception e) {
			WPToast.makeText(this.getApplicationContext(), this.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			this.finish();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		// The response must be a JSON object with a "results" array, otherwise a JSONException
		// reaches the caller.
		final JSONObject result = new JSONObject(jsonString.toString());
		return result.getJSONArray("results");
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		// Later getIntent calls see the newest intent, but its artist-name extra is read only in
		// onCreate.
		this.setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		final Intent serviceIntent = new Intent(this.getApplicationContext(), PlaybackService.class);
		this.serviceConnection = new PodcastServiceConnection(this);
		// Starting the service before binding with flags 0 matters, because a bind without
		// BIND_AUTO_CREATE does not create the service.
		this.startService(serviceIntent);
		this.bindService(serviceIntent, serviceConnection, 0);
		// Recolours the volume text only if the accent colour changed since the last snapshot.
		if (this.themeColor != ThemeColors.accentColor) {
			this.themeColor = ThemeColors.accentColor;
			this.volumeText.setTextColor(this.themeColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.artworkLoader != null) {
			// Cached artwork is released whenever the screen leaves the foreground.
			this.artworkLoader.clearCache();
		}
		if (this.thumbnailLoader != null) {
			this.thumbnailLoader.clearCache();
		}
		// unbindService throws if the connection is not currently bound, so that failure is
		// swallowed here.
		try {
			this.unbindService(this.serviceConnection);
		} catch (final Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		if (this.resultsList != null) {
			// The adapter is detached first, so the list lets go of its row views before the view
			// tree is recycled below.
			this.resultsList.setAdapter(null);
		}
		if (this.artworkLoader != null) {
			this.artworkLoader.shutdown();
			// The loaders are shut down and nulled, so the null checks elsewhere skip them after
			// destruction.
			this.artworkLoader = null;
		}
		if (this.thumbnailLoader != null) {
			this.thumbnailLoader.shutdown();
			this.thumbnailLoader = null;
		}
		ViewCleaner.recycleView(this.findViewById(android.R.id.content));
		super.onDestroy();
	}
}
