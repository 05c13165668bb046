/*
 * Shows the tracks of one album, named by the album_id, album_title, artist_name and albumimg
 * extras, in a list on a swipe-locked pivot page headed with the tracks string. onCreate builds a
 * TrackAdapter, requests the first page through AlbumTracksTask and attaches an
 * AlbumScrollListener. When the otherdata_check preference is on, as it is by default,
 * AlbumDataTask starts as well. These helpers all receive the activity itself, so the fields left
 * without private, such as page, hasMore, loading and memoryCache, are open to them. The playback
 * service is bound on each resume and unbound on pause.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class FMA_AlbumSelected extends MediaActivity {

	private ListView albumList;
	String albumId, albumTitle, artistName;
	TrackAdapter trackAdapter;
	private TextView headerText;
	private final int pageSize = 30;
	private ListView trackList;
	AlbumImageLoader imageLoader;
	ProgL loadingBar;
	private WPPivotControl pivot;
	RelativeLayout background;
	View.OnClickListener clickListener;
	final FeaturedCache memoryCache = new FeaturedCache();
	boolean loading = false;
	private final int prefetchCount = 5;
	int page = 1, trackPage = 1, firstVisible = 0;
	boolean hasMore = true;
	private int textColor = ThemeColors.accentColor;
	String albumImageUrl;

	public FMA_AlbumSelected() {
		// The click listener is created at construction, before onCreate runs, and also receives
		// this activity.
		clickListener = new AlbumClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrollpane_curator_selected);
		Bundle extras = getIntent().getExtras();

		albumId = extras.getString("album_id");
		albumTitle = extras.getString("album_title");
		artistName = extras.getString("artist_name");
		albumImageUrl = extras.getString("albumimg");

		background = (RelativeLayout) findViewById(R.id.background);

		super.bindTopBar();

		albumList = (ListView) findViewById(R.id.ListView_listviewalbums);
		albumList.setFadingEdgeLength(0);

		albumList.setDividerHeight(0);

		albumList.setSelector(R.drawable.nothumb);
		trackList = (ListView) findViewById(R.id.ListView_listviewtracks);

		trackList.setSelector(R.drawable.nothumb);

		albumList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		albumList.setFriction(.00250f);
		trackList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		trackList.setFriction(.00250f);

		// 120 dp in pixels for the album image loader; at density 2.0 that is 240.
		int thumbWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 120, getResources()
						.getDisplayMetrics());
		imageLoader = new AlbumImageLoader(this, thumbWidth);
		if (prefs.getBoolean("otherdata_check", true))
			new AlbumDataTask(this).execute();
		headerText = (TextView) findViewById(R.id.TextView_small_header);

		headerText.setTypeface(AppFonts.boldTypeface);
		headerText.setText(albumTitle.toUpperCase());

		loadingBar = (ProgL) findViewById(R.id.loadingbar);
		loadingBar.setDotColor(ThemeColors.accentColor);
		loadingBar.setVisibility(View.VISIBLE);

		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		pivot.setHeader(0, getString(R.string.tracks)).setHeader(1, "");

		pivot.lockSwipe();
		trackAdapter = new TrackAdapter(this);
		albumList.setAdapter(trackAdapter);

		// page starts at 1, so this first request is for page 1.
		new AlbumTracksTask(this).execute(page);

		albumList.setOnScrollListener(new AlbumScrollListener(this));
		super.setupListeners();

	}

	@Override
	public void onResume() {
		super.onResume();
		final Intent serviceIntent = new Intent(this, PlaybackService.class);
		serviceConnection = new PluginsServiceConnection(this);
		startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, 0);
		// The volume text is recoloured only when the accent colour changed while the activity was
		// away.
		if (textColor != ThemeColors.accentColor) {
			textColor = ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (imageLoader != null)
			imageLoader.pause();
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		// The adapter is detached from the list before it is released; both helpers are then set
		// to null.
		albumList.setAdapter(null);
		if (trackAdapter != null)
			trackAdapter.release();
		trackAdapter = null;
		if (imageLoader != null) {
			imageLoader.stop();
			imageLoader = null;
		}
		ViewCleaner.recycleView(background);
		super.onDestroy();

	}
}
