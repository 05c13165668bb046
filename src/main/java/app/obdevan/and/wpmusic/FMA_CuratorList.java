package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/** The free music archive's curators, page by page as the grid scrolls; a tile opens FMA_CuratorSelected. */
public class FMA_CuratorList extends MediaActivity implements AbsListView.OnScrollListener {
	static final String CURATORS_URL = "http://freemusicarchive.org/api/get/curators.json?api_key=YOUR_FMA_API_KEY&limit=20&page=";
	CuratorAdapter curatorAdapter;
	int nextPage = 1;
	boolean loading, hasMore = true;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.fma_curators);
		TextView header = (TextView) findViewById(R.id.TextView_small_header);
		header.setTypeface(FontManager.boldTypeface);
		header.setText(getString(R.string.free_music_archive).toUpperCase());
		super.bindTopBar();
		super.setupListeners();
		GridView grid = (GridView) findViewById(R.id.ListView_curators);
		grid.setNumColumns(2);
		grid.setSelector(R.drawable.nothumb);
		curatorAdapter = new CuratorAdapter(this, grid);
		grid.setAdapter(curatorAdapter);
		grid.setOnScrollListener(this);
		loadNextPage();
	}

	final void loadNextPage() {
		if (loading || !hasMore)
			return;
		loading = true;
		new AsyncTask<Integer, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Integer... page) {
				try {
					return new JSONObject(MediaUtils.fetchPlaylistText(CURATORS_URL + page[0]));
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				loading = false;
				JSONArray page = result == null ? null : result.optJSONArray("dataset");
				hasMore = result != null && nextPage < result.optInt("total_pages");
				if (page != null)
					nextPage++;
				curatorAdapter.addPage(page == null || page.length() == 0 ? null : page);
			}
		}.execute(nextPage);
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		if (total > 0 && first + visible >= total)
			loadNextPage();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = new Intent(this, PlaybackService.class);
		serviceConnection = new PluginsServiceConnection(this);
		startService(intent);
		bindService(intent, serviceConnection, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		curatorAdapter.cancelLoading();
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {}
	}

	@Override
	public void onDestroy() {
		curatorAdapter.release();
		super.onDestroy();
	}
}
