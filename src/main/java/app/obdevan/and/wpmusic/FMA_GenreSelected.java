/*
 * Lists a genre's tracks page by page as the user scrolls. loadNextPage starts a background
 * request for the page in nextPage, guarded by loading and hasMore. Each finished page is appended
 * to tracks and passed to the track adapter, so tracks and list positions stay aligned. A tapped
 * track's stream is sent to the playback service once it is bound.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;

/** A free-music genre's tracks (extras genre_handle, genre_title), paged as the list scrolls; a tapped track plays. */
public class FMA_GenreSelected extends MediaActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	JsonTrackAdapter trackAdapter;
	/**
	 * Every loaded track in list order; a tap reads its position from here.
	 */
	final JSONArray tracks = new JSONArray();
	/**
	 * The page number for the next request, counted from 1.
	 */
	int nextPage = 1;
	/**
	 * loading stops overlapping requests; hasMore turns false after the last page or any failure.
	 */
	boolean loading, hasMore = true;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.genreselectedbase);
		TextView header = (TextView) findViewById(R.id.TextView_small_header);
		header.setTypeface(FontManager.boldTypeface);
		header.setText(String.valueOf(getIntent().getCharSequenceExtra("genre_title")).toUpperCase());
		super.bindTopBar();
		super.setupListeners();
		ListView list = (ListView) findViewById(R.id.ListView01);
		trackAdapter = new JsonTrackAdapter(this);
		list.setAdapter(trackAdapter);
		list.setOnScrollListener(this);
		list.setOnItemClickListener(this);
		loadNextPage();
	}

	final void loadNextPage() {
		// Ignored while a request is running or once nothing more is left to load.
		if (loading || !hasMore)
			return;
		loading = true;
		new AsyncTask<Integer, Void, PagedResult>() {
			@Override
			protected PagedResult doInBackground(Integer... page) {
				try {
					return FreeMusicApi.get("tracks", "&genre_handle=" + Uri.encode(getIntent().getStringExtra("genre_handle")) + "&page=" + page[0]);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(PagedResult result) {
				loading = false;
				JSONArray page = null;
				try {
					page = result.getItems();
					// With 3 pages: after page 1, 1<3 keeps hasMore true and nextPage becomes 2;
					// after page 3, 3<3 makes it false. A null result throws before the increment,
					// so a failure leaves nextPage as it was.
					hasMore = nextPage++ < result.getPageCount();
					for (int i = 0; i < page.length(); i++)
						tracks.put(page.get(i));
				} catch (Exception e) {
					// Any failure stops further paging for this screen.
					hasMore = false;
				}
				// Runs even after a failure, when page may be null.
				trackAdapter.addPage(page);
			}
		}.execute(nextPage);
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Loads when the last row is visible; for example, first 40 and visible 10 with 50 rows
		// gives 50≥50. The total>0 check skips the empty list before the first page arrives.
		if (total > 0 && first + visible >= total)
			loadNextPage();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		org.json.JSONObject t = tracks.optJSONObject(position);
		// Taps before the service is bound do nothing.
		if (t != null && playbackService != null)
			playbackService.playStream(t.optString("track_listen_url"), t.optString("artist_name") + " - " + t.optString("track_title"));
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
			unbindService(serviceConnection);
		} catch (Exception e) {}
	}
}
