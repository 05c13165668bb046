/*
 * Shows the details of one event, passed in as id, title and "lat,lng" extras. onCreate builds a
 * static map image URL centred on the event and starts MapLoadTask. It also starts OtherDataTask
 * unless the "otherdata_check" preference is off. Both tasks run on the thread pool from Honeycomb
 * on, so the map and the other data load at the same time. onResume binds the playback service and
 * sets the header padding for the status bar. onPause pauses the adapter and the image loader and
 * unbinds, and onDestroy cancels both tasks and releases the map cache, the loader and the
 * adapter.
 */
package app.obdevan.and.wpmusic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class EventSelected extends MediaActivity implements AdapterView.OnItemClickListener {

	ListView mainList;
	private TextView titleText;
	MapCache mapCache;
	ProgL progressBar;
	private MapLoadTask mapTask;
	String mapUrl;
	String eventId;
	private TextView largeHeader;
	/**
	 * Half the display height in pixels; buildZoomedMapUrl uses it as the side of its square map.
	 */
	int halfScreenHeight;
	private OtherDataTask otherDataTask;
	int mapWidth;
	int mapHeight;
	String eventLatLng;
	private String eventTitle;
	EventDetailAdapter detailAdapter;
	ImageLoader3 imageLoader;
	View contentView;
	private final String displayNameKey = "displayName";
	int primaryColor = ThemeColors.defaultTextColor;
	int accentColor = ThemeColors.accentColor;
	final EventApi eventApi = new EventApi();
	final View.OnClickListener headerClickListener = new HeaderClickListener(this);
	final View.OnClickListener contentClickListener = new ContentClickListener(this);
	private int themeColor = ThemeColors.accentColor;
	/**
	 * These formats use the device's default locale, so day and month names follow its language.
	 * The 'Z' pattern expects a numeric zone offset such as +0100.
	 */
	final DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
	final DateFormat shortDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	final SimpleDateFormat longDateFormat = new SimpleDateFormat("EEEE d MMMM, yyyy");
	final SimpleDateFormat longDateTimeFormat = new SimpleDateFormat("EEEE d MMMM, yyyy  K:mm a");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseview);
		needsPadding = true;
		super.bindTopBar();
		topMenuButton.setVisibility(View.GONE);
		contentView = findViewById(android.R.id.content);
		final int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
		// e.g. a 1280px-tall display gives 640.
		halfScreenHeight = getResources().getDisplayMetrics().heightPixels / 2;
		mapWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, getResources().getDisplayMetrics());
		mapHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
		progressBar = (ProgL) findViewById(R.id.progressbar);
		progressBar.setDotColor(ThemeColors.accentColor);
		progressBar.show();
		Bundle extras = getIntent().getExtras();
		eventId = extras.getString("eventid");
		eventTitle = extras.getString("eventtitle");
		eventLatLng = extras.getString("eventlatlng");
		detailAdapter = new EventDetailAdapter(EventSelected.this, false);
		imageLoader = new ImageLoader3(EventSelected.this, imageSize);
		imageLoader.prepare();
		titleText = (TextView) findViewById(R.id.TextView_small_header);
		titleText.setTypeface(AppFonts.boldTypeface);
		titleText.setText(eventTitle.toUpperCase());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);
		titleText.setLayoutParams(lp);
		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setVisibility(View.GONE);
		super.setupListeners();
		// The requested size is half the view size in pixels, and scale=2 doubles it back. For
		// example, 310x150dp at density 2.0 is 620x300px: the URL asks for 310x150, and the image
		// returns at 620x300.
		mapUrl = new StringBuilder("http://maps.googleapis.com/maps/api/staticmap?center=")
		.append(this.eventLatLng).append("&zoom=15&size=")
		.append(mapWidth / 2).append("x").append(mapHeight / 2)
		.append("&maptype=roadmap&markers=color:0xf80046%7Clabel:o%7C")
		.append(this.eventLatLng).append("&sensor=false&visual_refresh=true&scale=2").toString();
		mainList = (ListView) findViewById(R.id.ListView01);
		mainList.setFadingEdgeLength(0);
		
		mainList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mainList.setFriction(.0025f);
		mainList.setSelector(R.drawable.nothumb);
		mapTask = new MapLoadTask(EventSelected.this);
		
		// From Honeycomb, execute() runs tasks one after another, so the thread pool executor is
		// used to run the map task alongside the data task.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}else {
			mapTask.execute(new Void[0]);
		}
		
		
		
		// The extra data is fetched unless the preference has been set to false; the default is
		// on.
		if(prefs.getBoolean("otherdata_check", true)) {
			otherDataTask = new OtherDataTask(EventSelected.this);
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				otherDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}else {
				otherDataTask.execute(new Void[0]);
			}
		}

		// Bottom padding keeps the last rows above the navigation bar.
		if(isKitKatOrLater)
			mainList.setPadding(0,0,0,getNavBarHeight());

	}
	
	@SuppressLint("NewApi")
	final int getNavBarHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int usableHeight = metrics.heightPixels;

	    getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
	    int realHeight = metrics.heightPixels;

	    if (realHeight > usableHeight)
	        return realHeight - usableHeight;
	    else
	        return 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Without fullscreen, the header is pushed down 25dp so it clears the status bar.
		if(isKitKatOrLater) {
		    if(fullscreenEnabled) {
				findViewById(R.id.headerbar).setPadding(0, 0, 0, 0);
			}else {
				int oldSearchFullHeight =  (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
				findViewById(R.id.headerbar).setPadding(0, oldSearchFullHeight, 0, 0);
			}
		}
		
		Intent i = new Intent(this, PlaybackService.class);
		serviceConnection = new EventServiceConnection(this);
		startService(i);
		bindService(i, serviceConnection, 0);
		if(themeColor != ThemeColors.accentColor) {
			themeColor = ThemeColors.accentColor;
			volumeText.setTextColor(themeColor);
		}
	}

	/**
	 * Builds a square map at zoom 17 with no marker, sized halfScreenHeight on each side. With
	 * scale=2, e.g. 640 returns a 1280px image.
	 */
	static String buildZoomedMapUrl(EventSelected activity, String center) {
		return "http://maps.googleapis.com/maps/api/staticmap?center=" + center + "&zoom=17&size=" + activity.halfScreenHeight + "x"
				+ activity.halfScreenHeight + "&maptype=roadmap&sensor=false&visual_refresh=true&scale=2";
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Pauses the adapter as well as the image loader, since both may be loading while the
		// screen is hidden.
		detailAdapter.pause();
		imageLoader.pause();
		try{
			unbindService(serviceConnection);
		}catch(Exception e) {
			//Was not bound
		}
	}

	@Override
	public void onDestroy() {
		mainList.setAdapter(null);
		// Both tasks are cancelled with interrupt before the views are recycled, so they do not
		// touch released views.
		if(otherDataTask != null) {
			otherDataTask.cancel(true);
		}
		// MapCache.release is static, but it is called only when this activity has set its own
		// mapCache field.
		if(mapCache != null) {
			MapCache.release();
		}
		if(mapTask != null) {
			mapTask.cancel(true);
		}
		if(imageLoader != null) {
			imageLoader.release();
		}
		if(detailAdapter != null) {
			detailAdapter.release();
		}
		mapCache = null;
		ViewCleaner.recycleView(contentView);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
