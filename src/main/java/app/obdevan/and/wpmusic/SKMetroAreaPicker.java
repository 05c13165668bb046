/*
 * Shows a fixed, single-page pivot screen with a search field and a results list for picking a
 * metro area, and starts an AreaLoadTask in the background as soon as the screen is created. The
 * search, editor, item-click and touch handlers are separate helper objects that each hold this
 * activity and work through its package-visible fields. The activity binds to the playback service
 * in onResume and unbinds in onPause. The map loader's cache is cleared on pause, and the loader
 * is released on destroy.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import org.jsoup.select.Elements;

public class SKMetroAreaPicker extends MediaActivity {

	String selectedArea;
	ListView resultsList;
	AreaResultsAdapter resultsAdapter;
	private AreaLoadTask areaLoadTask;
	WPPivotControl pivotControl;
	ProgL progressLayout;
	AutoCompleteTextView searchField;
	Button searchButton;
	String searchTerm;
	LinearLayout loadingBar;
	View contentView;
	EventApi eventApi = new EventApi();
	int selectedIndex = 0;
	Elements areaElements = null;
	
	private EventDetailAdapter mapLoader;
	
	private TextView headerText;
	private TextView.OnEditorActionListener editorActionListener;

	/**
	 * Half the display height in pixels, set in onCreate, so getStaticMapUrl is only meaningful
	 * after creation; on a 1920 px tall screen it is 960, giving a 960x960 image.
	 */
	int mapSize;

	/**
	 * Snapshot of the theme accent colour, compared in onResume to notice a theme change made
	 * while this screen was paused.
	 */
	private int accentColor = ThemeColors.accentColor;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.podcastsearch_pivot);
		findViewById(R.id.searchbutton).setVisibility(View.GONE);
		contentView = findViewById(android.R.id.content);
		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
		// Blank headers, locked swipe and hidden headers together make the pivot behave as one
		// fixed page.
		pivotControl.setHeader(0, "").setHeader(1, "");
		pivotControl.lockSwipe();
		pivotControl.hideHeaders();
		progressLayout = (ProgL) findViewById(R.id.frameLayout1);
		progressLayout.setDotColor(ThemeColors.accentColor);
		super.bindTopBar();
		topMenuButton.setVisibility(View.GONE);
		
		searchField = (AutoCompleteTextView) findViewById(R.id.search);
		
		searchField.setTypeface(AppFonts.regularTypeface);
		searchField.setHint(R.string.search_for_a_city);
		// The colour is in ARGB form, white with partial alpha, so the background stays
		// semi-transparent.
		searchField.setBackgroundColor(Color.parseColor("#aaffffff"));

		searchButton = (Button) findViewById(R.id.searchbut);
		searchButton.setTypeface(AppFonts.regularTypeface);
		searchButton.setBackgroundColor(Color.parseColor("#aaffffff"));
		searchButton.setTextColor(ThemeColors.darkText);
		searchButton.setOnTouchListener(new SearchButtonTouchListener(this));
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		
		
		mapSize = getResources().getDisplayMetrics().heightPixels / 2;
		
		mapLoader = new EventDetailAdapter(this, true);
		
		loadingBar = (LinearLayout) findViewById(R.id.loadingbar);
		TextView loadtext = (TextView) findViewById(R.id.loadtext);
		loadtext.setTypeface(AppFonts.regularTypeface);

		resultsList = (ListView) findViewById(R.id.lay0);
		resultsList.setDividerHeight(0);
		resultsList.setFadingEdgeLength(0);
		resultsList.setSelector(R.drawable.nothumb);
		resultsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		resultsList.setFriction(0.0025f);
		
		headerText = (TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(AppFonts.boldTypeface);
		headerText.setText(getString(R.string.metro_area_search).toUpperCase());
		
		loadingBar.setVisibility(View.GONE);

		editorActionListener = new PickerEditorActionListener(this);
		searchField.setOnEditorActionListener(editorActionListener);
		resultsList.setOnItemClickListener(new PickerItemClickListener(this));
		super.setupListeners();

		// The task is kept in a field; from Honeycomb on, execute() would run it on the serial
		// default executor, so it is put on the thread pool to run in parallel with other tasks.
		areaLoadTask = new AreaLoadTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			areaLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			areaLoadTask.execute();
		}
	}

	/** Builds the static map image URL centred on the given location. */
	static String getStaticMapUrl(SKMetroAreaPicker picker, String center) {
		// Width and height are both mapSize, and scale=2 asks for double-density pixels, so a
		// mapSize of 960 returns an image twice that size per side.
		return "http://maps.googleapis.com/maps/api/staticmap?center=" + center + "&zoom=9&size=" + picker.mapSize + "x"
				+ picker.mapSize + "&maptype=roadmap&sensor=false&visual_refresh=true&scale=2";
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent makes later getIntent() calls see the newest launch intent
		// instead of the original one.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent playbackservice = new Intent(getApplicationContext(),
				PlaybackService.class);
		// A fresh connection is made on each resume and paired with the unbind in onPause; bind
		// flag 0 does not create the service, which is why startService runs first.
		serviceConnection = new PlaybackConnection2(this);
		startService(playbackservice);
		bindService(playbackservice, serviceConnection, 0);
		// Only when the accent changed while paused is the volume text recoloured and the snapshot
		// updated.
		if (accentColor != ThemeColors.accentColor) {
			accentColor = ThemeColors.accentColor;
			volumeText.setTextColor(accentColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapLoader != null) {
			mapLoader.clearCache();
		}
		// unbindService throws if the connection was never bound, for example when binding failed,
		// so the exception is swallowed.
		try {
			unbindService(serviceConnection);
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onDestroy() {
		// The adapter is detached before the map loader is released and the views are recycled, so
		// the list does not draw with released resources.
		if (resultsList != null) {
			resultsList.setAdapter(null);
		}
		if (mapLoader != null) {
			mapLoader.release();
			mapLoader = null;
		}
		ViewCleaner.recycleView(contentView);
		super.onDestroy();
	}
}
