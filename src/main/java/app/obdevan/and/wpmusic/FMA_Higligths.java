/*
 * Builds a three-pane pivot screen headed featured, artists and genres, where each pane gets its
 * own adapter and is filled by a background task started in onCreate. The featured task fills the
 * curators grid, and paged tasks fill the artists grid and the genres list. The page counters,
 * offsets and loading flags are package-visible fields, so the tasks and scroll listeners built
 * with this activity can reach them. onResume starts and binds the playback service, onPause
 * unbinds it and releases adapter resources, and onDestroy tears the adapters down before the base
 * class runs.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class FMA_Higligths extends MediaActivity {

	private ListView genresList;
	private GridView artistsGrid;
	private GridView curatorsGrid;
	FeaturedAlbumsAdapter curatorsAdapter;
	FMA_ArtistsLazyAdapter artistsAdapter;
	FMA_GenreLazyAdapter genresAdapter;
	final FreeMusicApi api = new FreeMusicApi();
	int genresPageCount = 1;
	private WPPivotControl pivotControl;

	FrameLayout loadingBar;
	
	// remote featured albums
	private final String featuredUrl = "http://player.example/zplayer/fmafeatured.xml";
	private final int featuredPageSize = 30;
	final FeaturedCache featuredCache = new FeaturedCache();
	boolean featuredLoaded = false;

	/**
	 * Both flags start false. They stay package-visible so the tasks and scroll listeners given
	 * this activity can read and flip them.
	 */
	boolean curatorsLoading = false;
	boolean artistsLoading = false;
	
	private final int genresLimit = 5;
	/**
	 * The page counters start at 1 and the genres offset starts at 0. The first requests in
	 * onCreate are sent with these starting values.
	 */
	int curatorsPage = 1;
	int artistsPage = 1;
	int genresOffset = 0;
	boolean artistsHasMore = true;
	int curatorsPageToLoad = 1;
	int genresPageToLoad = 1;
	int selectedTab = 0;

	boolean pivotSnapEnabled = true;
	/**
	 * Holds the theme accent as it was when the activity was built. onResume compares it with the
	 * current theme value to find out whether the volume text must be recoloured.
	 */
	private int accentColor=ThemeColors.accentColor;
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		// The layout has to be set before any findViewById call below, or those lookups return
		// null.
		setContentView(R.layout.freemusic_panorama);

		// small header text
		TextView sHeader = (TextView) findViewById(R.id.TextView_small_header);
		sHeader.setTypeface(FontManager.boldTypeface);
		sHeader.setText(getString(R.string.free_music_archive).toUpperCase());

        super.bindTopBar();

		// get curators grid
		curatorsGrid = (GridView) findViewById(R.id.ListView_curators);
		curatorsGrid.setFadingEdgeLength(0);
		// get artists grid
		artistsGrid = (GridView) findViewById(R.id.ListView_artists);
		artistsGrid.setFadingEdgeLength(0);
		// get genres list
		genresList = (ListView) findViewById(R.id.ListView_genres);
		genresList.setFadingEdgeLength(0);
		
		// These overscroll and friction calls exist only on newer platform levels, so older
		// devices keep the default list behaviour.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			curatorsGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
			artistsGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
			genresList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// A friction below the platform default makes a fling travel further before it stops.
			artistsGrid.setFriction(0.0025f);
			curatorsGrid.setFriction(0.0025f);
			genresList.setFriction(0.0025f);
		}
		
		pivotControl = (WPPivotControl) findViewById(R.id.horizontal_mainpanel);
		// Header indices 0, 1 and 2 follow the order of the panes in the layout.
		pivotControl.setHeader(0, getString(R.string.featured))
				.setHeader(1, getString(R.string.artists))
				.setHeader(2, getString(R.string.genres));
		
		// The task is run with an empty parameter array.
		new BackgroundImageTask(this).execute(new Integer[0]);
		
		//progress-related views
		loadingBar = (FrameLayout) findViewById(R.id.loadingbar);
		loadingBar.addView(new ProgL(getApplicationContext()));

		super.setupListeners();

		// setup curators grid
		curatorsAdapter = new FeaturedAlbumsAdapter(FMA_Higligths.this, curatorsGrid);
		curatorsGrid.setAdapter(curatorsAdapter);
		curatorsGrid.setSelector(R.drawable.nothumb);
		curatorsGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		curatorsGrid.setGravity(Gravity.CENTER);
		curatorsGrid.setVerticalSpacing(4);
		curatorsGrid.setHorizontalSpacing(8);
		curatorsGrid.setNumColumns(2);
		// The fetch starts only after the adapter is attached, so whatever the task delivers
		// already has a grid and adapter to go to.
		new FeaturedFetchTask(this).execute(new Void[0]);

		// setup artists list
		artistsAdapter = new FMA_ArtistsLazyAdapter(FMA_Higligths.this, artistsGrid);
		artistsGrid.setAdapter(artistsAdapter);
		artistsGrid.setSelector(R.drawable.nothumb);
		artistsGrid.setGravity(Gravity.CENTER);
		artistsGrid.setVerticalSpacing(4);
		artistsGrid.setHorizontalSpacing(4);
		artistsGrid.setNumColumns(2);
		artistsGrid.setOnScrollListener(new TracksScrollListener(this));
		// Requests the first artists page, using artistsPage, which is still 1 at this point.
		new TracksPageTask(this).execute(new Integer[]{Integer.valueOf(artistsPage)});

		// setup genre list
		genresAdapter = new FMA_GenreLazyAdapter(FMA_Higligths.this, genresList);
		genresList.setAdapter(genresAdapter);
		genresList.setDividerHeight(0);
		genresList.setSelector(R.drawable.nothumb);
		genresList.setOnScrollListener(new AlbumsScrollListener(this));
		// Requests the first genres page, using genresPageToLoad, which is still 1 at this point.
		new AlbumsPageTask(this).execute(new Integer[]{Integer.valueOf(genresPageToLoad)});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// connect to the playback service
		Intent intent = new Intent(FMA_Higligths.this, PlaybackService.class);
		// A new connection object is made on each resume because onPause unbinds the previous one.
		serviceConnection = new PlayerServiceConnection2(FMA_Higligths.this);
		startService(intent);
		// Binding with flags 0 does not create the service, so the startService call just before
		// it is what makes sure the service is running.
		bindService(intent, serviceConnection, 0);
		
		// Recolours the volume text only when the theme accent changed while this screen was in
		// the background.
		if(accentColor != ThemeColors.accentColor)
		{
			accentColor=ThemeColors.accentColor;
			volumeText.setTextColor(accentColor);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// unbindService throws if nothing is bound, for example when an earlier bind failed. That
		// exception is swallowed so onPause always finishes.
		try
		{
			unbindService(serviceConnection);
		}
		catch (Exception e)
		{
		}
		if (artistsAdapter != null)
		{
			artistsAdapter.pause();
		}
		if(curatorsAdapter != null)
		{
			curatorsAdapter.releaseImages();
		}
		pauseTimer.cancel();
	}
	
	@Override
	public void onDestroy()
	{
		// Each adapter is null-checked because onDestroy can run for a partly built activity.
		if(curatorsAdapter != null)
		{
			curatorsAdapter.reset();
		}
		if(artistsAdapter != null)
		{
			artistsAdapter.endMe();
		}
		if(genresAdapter != null)
		{
			genresAdapter.endMe();
		}

		// Detaching the adapters stops the grids from keeping references to them after the
		// teardown.
		curatorsGrid.setAdapter(null);
		artistsGrid.setAdapter(null);
		curatorsAdapter = null;

		// recycle views
		MediaUtils.recycleView(findViewById(R.id.ghjt));

		super.onDestroy();
	}
}
