/*
 * Shows a four-page charts pivot of artists, tracks, most loved and videos, with each page backed
 * by its own list. onCreate sizes covers and thumbnails in pixels, shows a loading bar, styles the
 * lists and starts one chart task per page. hideLoadingBarWhenLoaded removes the bar only after
 * all four load flags are true, and formatCount shortens large counts for display. Like the other
 * media screens it binds to PlaybackService on resume; on pause it pauses image loading in both
 * adapters, and onDestroy releases them.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.text.DecimalFormat;

public class MoreActivity extends MediaActivity {

	private int coverWidth, coverHeight, thumbSize;

	private WPPivotControl pivot;
	
	//-- LOADING BAR
	ProgL loadingBar;
	
	//--- Adapters ---//
	CoverAdapter coverAdapter;
	ThumbAdapter thumbAdapter;
	ArtistsAdapter artistsAdapter;
	TracksAdapter tracksAdapter;
	MostLovedAdapter mostLovedAdapter;
	VideosAdapter videosAdapter;
	
	//---Chart clicks---//
	View.OnClickListener chartsClickListener, chartsLongClickListener;
	
	//--LISTS---///
	ListView artistsList, tracksList, mostLovedList, videosList;
			
	//--Load status ---//		
	Boolean artistsLoaded = false, tracksLoaded = false, mostLovedLoaded = false, videosLoaded = false;
		
	final String listenersSuffix = " listeners";
	
	/**
	 * Groups digits by thousands using the default locale, so 1234567 becomes 1,234,567 in an
	 * English locale.
	 */
	DecimalFormat countFormat = new DecimalFormat("#,###");
	
	private int chartTextColor = ThemeColors.accentColor;

	/**
	 * A package counts as installed when getApplicationInfo finds it; NameNotFoundException leaves
	 * the result false.
	 */
	final boolean isAmazonMusicInstalled() {
		boolean installed = false;
		try {
			getPackageManager().getApplicationInfo("com.amazon.mp3", 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {}
		return installed;
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.merge_quad_pivot);
		findViewById(R.id.searchbutton).setVisibility(View.GONE);
		// Sizes are fixed in dp and converted to pixels for the current display, so at density 2
		// the cover is 560 by 370 px and a thumbnail is 100 px square.
		coverWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280.0f, getResources().getDisplayMetrics());
		coverHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 185.0f, getResources().getDisplayMetrics());
		thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, getResources().getDisplayMetrics());
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		TextView smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(AppFonts.boldTypeface);
		smallHeader.setText(this.getString(R.string.charts).toUpperCase());
		pivot.setHeader(0, this.getString(R.string.artists)).setHeader(1, this.getString(R.string.tracks)).setHeader(2, this.getString(R.string.most_loved)).setHeader(3, this.getString(R.string.videos));
		loadingBar = (ProgL) findViewById(R.id.loadingbar);
		loadingBar.setDotColor(ThemeColors.accentColor);
		// The bar stays visible until hideLoadingBarWhenLoaded sees every chart loaded.
		loadingBar.show();
		coverAdapter = new CoverAdapter(this, coverWidth, coverHeight);
		thumbAdapter = new ThumbAdapter(this, thumbSize);
		artistsList = (ListView) findViewById(R.id.list1);
		artistsList.setDividerHeight(0);
		artistsList.setSelector(R.drawable.nothumb);
		tracksList = (ListView) findViewById(R.id.list2);
		tracksList.setDividerHeight(0);
		tracksList.setSelector(R.drawable.nothumb);
		mostLovedList = (ListView) findViewById(R.id.list3);
		mostLovedList.setDividerHeight(0);
		mostLovedList.setSelector(R.drawable.nothumb);
		videosList = (ListView) findViewById(R.id.list4);
		videosList.setDividerHeight(0);
		videosList.setSelector(R.drawable.nothumb);
		mostLovedList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mostLovedList.setFriction(0.0025f);
		tracksList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		tracksList.setFriction(0.0025f);
		artistsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		artistsList.setFriction(0.0025f);
		videosList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		videosList.setFriction(0.0025f);
		// Only the videos list gets an item click listener here; cover clicks use the listeners
		// created at the end of onCreate.
		videosList.setOnItemClickListener(new ChartsItemClickListener(this));
		super.bindTopBar();
		// The menu button is hidden on this screen after bindTopBar has looked it up.
		topMenuButton.setVisibility(View.GONE);
		super.setupListeners();
		new ArtistsChartTask(this).execute();
		new TracksChartTask(this).execute();
		new MostLovedChartTask(this).execute();
		new VideosChartTask(this).execute();
		chartsClickListener = new ChartsCoverClickListener(this);
		chartsLongClickListener = new ChartsCoverLongClickListener(this);
	}
	
	// Hides the loading bar once all four charts have loaded.
	final void hideLoadingBarWhenLoaded() {
		// The flags are unboxed from Boolean, and the bar disappears on whichever call comes last,
		// whatever order the charts finish in. A failure while hiding it is ignored.
		if (artistsLoaded && tracksLoaded && mostLovedLoaded && videosLoaded) {
			try {
				loadingBar.setVisibility(View.GONE);
			} catch (Exception e) {}
		}
	}
	
	// Shortens a count to thousands, millions and so on with a k/M/B/T/Q suffix.
	static String formatCount(int count) {
		String text;
		// Each level divides by 1000 and truncates, so 999 gives 999, 1500 gives 1k and 2500000
		// gives 2M. Negative counts are returned unchanged as digits.
		if (count < 1000) {
			text = new StringBuilder(String.valueOf(count)).toString();
		} else {
			int thousands = count / 1000;
			if (thousands < 1000) {
				text = new StringBuilder(String.valueOf(thousands)).append("k").toString();
			} else {
				int millions = thousands / 1000;
				if (millions < 1000) {
					text = new StringBuilder(String.valueOf(millions)).append("M").toString();
				} else {
					int billions = millions / 1000;
					if (billions < 1000) {
						text = new StringBuilder(String.valueOf(billions)).append("B").toString();
					} else {
						int trillions = billions / 1000;
						if (trillions < 1000) {
							text = new StringBuilder(String.valueOf(trillions)).append("T").toString();
						} else {
							int quadrillions = trillions / 1000;
							text = quadrillions < 1000 ? new StringBuilder(String.valueOf(quadrillions)).append("Q").toString() : "";
						}
					}
				}
			}
		}
		return text;
	}
	
	@Override
	protected void onNewIntent(Intent newIntent) {
		// Later getIntent calls return the newest intent instead of the one that started the
		// activity.
		setIntent(newIntent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Intent serviceIntent = new Intent(getApplicationContext(), PlaybackService.class);
		// A new connection is made on every resume and unbound in onPause.
		serviceConnection = new ChartsServiceConnection(this);
		this.startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, 0);
		// Recolors the volume text only if the accent color changed while the activity was away.
		if (chartTextColor != ThemeColors.accentColor) {
			chartTextColor = ThemeColors.accentColor;
			volumeText.setTextColor(chartTextColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			coverAdapter.pauseLoading();
			unbindService(serviceConnection);
		} catch (Exception e) {}
		try {
			// Kept in its own try so that thumbnail loading is paused even when the first block
			// throws.
			thumbAdapter.pauseLoading();
		} catch (Exception e) {}
	}
	
	@Override
	public void onDestroy() {
		// Both adapters are released before the view tree is recycled.
		if (coverAdapter != null)
			coverAdapter.release();
		if (thumbAdapter != null)
			thumbAdapter.release();
		ViewCleaner.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}	
}
