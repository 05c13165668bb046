/*
 * Lists concerts in the metro area stored in preferences, caching them in a local table so the
 * feed is fetched only when the stored day key differs from today's. onCreate queries the cached
 * rows for that area and compares the first row's key with today's. On a mismatch, EventsLoadTask
 * runs loadEvents in the background, replacing the area's rows with freshly fetched concerts, then
 * re-queries the table and builds the list adapter. On a match, the adapter is built at once. The
 * second pivot page holds an ArtistsAdapter list, taps open EventSelected, and the playback
 * service is bound on each resume.
 */
package app.obdevan.and.wpmusic;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;
import com.taltelio.android.wp7ui.widget.WPTextView;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EventsHome extends MediaActivity implements AdapterView.OnItemClickListener {

	private SearchTask refreshTask;

	EventApi feedClient = new EventApi();

	/**
	 * Fixed to Locale.US so "yyyy-MM-dd" text is handled the same on every device locale.
	 */
	final DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.US);
	final SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
	final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE d");
	Dialog progressDialog;
	int todayKey;
	ListView leftList, rightList;
	private TextView headerText;
	ImageLoader3 adapter;
	View contentView;
	Cursor eventCursor;
	private EventsLoadTask loadTask;
	String metroAreaId;
	ArtistFetchTask pendingTask;
	WPPivotControl pivot;
	private String metroAreaName;
	/**
	 * Column names of the cached events table; the four performer columns are formed by appending
	 * 0 to 3 to PERFORMER.
	 */
	private final String timestampColumn = "TIMESTAMP",
			metroColumn = "METROAREA_ID",
			eventNameColumn = "EVENT_DISPLAYNAME", eventIdColumn = "EVENT_ID",
			latColumn = "LOC_LAT", lngColumn = "LOC_LNG",
			cityColumn = "LOC_CITY", venueNameColumn = "VENUE_DISPLAYNAME",
			venueIdColumn = "VENUE_ID", venueFormattedColumn = "VENUE_FORMATED",
			locationImgColumn = "LOCATION_IMG", performerColumn = "PERFORMER",
			statusColumn = "STATUS", startDateColumn = "EVENT_STARTDATE",
			startDateTimeColumn = "EVENT_STARTDATETIME",
			eventsTable = "SKEVENTSMETROAREA";
	final static String nameKey = "displayName", venueKey = "venue",
			startKey = "start", locationKey = "location", cityKey = "city",
			dateKey = "date", idKey = "id", latKey = "lat", lngKey = "lng",
			statusKey = "status", datetimeKey = "datetime", performanceKey = "performance";
	private int mapSize;
	private FetchTask fetchTask;
	/**
	 * Set by loadEvents from the feed's total count.
	 */
	private boolean hasMore = true;
	EventsListAdapter eventAdapter;
	private ArtistsAdapter artistAdapter;
	ProgL loadingBar;
	private int textColor = ThemeColors.accentColor;


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_dual_pivot);
		findViewById(R.id.searchbutton).setVisibility(View.GONE);
		super.bindTopBar();
		topMenuButton.setVisibility(View.GONE);
		// Both are null when never saved; String.valueOf then binds the text "null" as the area id
		// in the queries.
		metroAreaId = prefs.getString("sk_metroareaID", null);
		metroAreaName = prefs.getString("sk_metroareaName", null);
		PodcastDatabase.openDatabase(this.getApplicationContext());
		// Column 0 is the day key stored with every row, and rows come back sorted by their
		// start-date text, ascending.
		eventCursor = PodcastDatabase.rawQuery(
				"SELECT "
						+ timestampColumn + ", "
						+ eventNameColumn + ", "
						+ eventIdColumn + ", "
						+ latColumn + ", "
						+ lngColumn + ", "
						+ cityColumn + ","
						+ "\t" + venueNameColumn + ", "
						+ venueIdColumn + ", "
						+ venueFormattedColumn
						+ ", " + locationImgColumn + ", "
						+ statusColumn + ", "
						+ startDateColumn + ", "
						+ startDateTimeColumn + ", "
						+ performerColumn + "0, "
						+ performerColumn + "1, "
						+ performerColumn + "2, "
						+ performerColumn + "3"
						+ " FROM " + eventsTable + " WHERE " + metroColumn + " = ?"
						+ " ORDER BY " + startDateColumn + " ASC", new String[] { String.valueOf(metroAreaId) });
		
		// 80 dp in pixels, used both as the image loader size and as the width and height asked
		// for in map image URLs; at density 1.5 this is 120.
		mapSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 80, getResources()
						.getDisplayMetrics());
		contentView = findViewById(android.R.id.content);
		contentView.setBackgroundColor(Color.rgb(220, 220, 220));
		WPTextView temp = (WPTextView)findViewById(R.id.statusbar);
		temp.setTextColor(Color.BLACK);
		loadingBar = (ProgL) findViewById(R.id.loadingbar);
		loadingBar.setDotColor(ThemeColors.accentColor);
		loadingBar.show();
		this.adapter = new ImageLoader3(this, mapSize);
		adapter.start();
		leftList = (ListView) findViewById(R.id.lay1);
		leftList.setFadingEdgeLength(0);
		leftList.setSelector(R.drawable.nothumb);
		leftList.setDividerHeight(0);
		rightList = (ListView) findViewById(R.id.lay2);
		rightList.setFadingEdgeLength(0);
		rightList.setSelector(R.drawable.nothumb);
		rightList.setDividerHeight(0);
		leftList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		leftList.setFriction(.00250f);
		rightList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		rightList.setFriction(.00250f);
		headerText = (TextView) findViewById(R.id.TextView_small_header);

		headerText.setTypeface(AppFonts.boldTypeface);
		headerText.setText(getString(R.string.live_events).toUpperCase());
		headerText.setTextColor(Color.BLACK);
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		pivot.setHeader(0, this.getString(R.string.near_me)).setHeader(1, R.string.about);
		pivot.showFirstPage();
		pivot.addPageChangeListener(new PivotChangeListener(this));
		
		super.setupListeners();
		leftList.setOnItemClickListener(this);
		Calendar cal = Calendar.getInstance();
		// cached events are reloaded once the stored day key no longer matches today's
		todayKey = cal.get(Calendar.DAY_OF_YEAR) + cal.get(Calendar.YEAR);
		// With no cached rows the key stays 0, which never equals todayKey, so a load starts; for
		// example day 45 of 2024 gives 45 + 2024 = 2069.
		int key = 0;
		if(eventCursor.getCount() > 0){
			eventCursor.moveToFirst();
			key = eventCursor.getInt(0);
		}
		if (key != this.todayKey ) {
				loadTask = new EventsLoadTask();
				loadTask.execute();

		} else {
			// Cached rows for today exist, so the adapter is built straight away and also takes
			// over item clicks from this activity.
			eventAdapter = new EventsListAdapter(this, false);
			leftList.setAdapter(eventAdapter);
			leftList.setOnItemClickListener(eventAdapter);
		}
		artistAdapter = new ArtistsAdapter(this);
		rightList.setAdapter(artistAdapter);
	}


	
	/**
	 * Runs on the background thread. It fetches page 1 of the area's feed and, when the total
	 * count exceeds 50, page 2 as well, inserting page 2's events before page 1's. Only Concert
	 * events are kept. The area's old rows are deleted and the new ones inserted inside one
	 * transaction, and the return value is always false.
	 */
	final Boolean loadEvents() throws IOException{

		FeedPage content = feedClient.fetchPage(metroAreaId, 1);
		Elements events = content.events;
		// parseInt throws NumberFormatException on a non-numeric count, which ends the load before
		// the table is touched.
		this.hasMore =Integer.parseInt(content.totalCount) > 50;
		if (hasMore) {
			events.addAll(0, feedClient.fetchPage(metroAreaId, 2).events);
		}
		events = events.select("event[type=Concert]");
		ContentValues insertValues;
		Element event;
		Elements venue, location, performances;
		int end = events.size();
		PodcastDatabase.beginTransaction();
		// Rows cached earlier for this metro area are replaced by the ones stored below.
		Cursor staleRows = PodcastDatabase.rawQuery("DELETE FROM " + eventsTable + " WHERE "
				+ metroColumn + " = ?", new String[] { String.valueOf(metroAreaId) });
		// The delete is limited to this metro area, so rows of other areas stay in the table.
		staleRows.moveToFirst();
		staleRows.close();
		for (int i = 0; i < end; i++) {
			event = events.get(i);
			venue = event.select(venueKey);
			location = event.select(locationKey);
			performances = event.select(performanceKey);
			insertValues = new ContentValues();
			insertValues.put(timestampColumn, todayKey);
			insertValues.put(metroColumn, metroAreaId);
			// Every text value is URL-encoded as UTF-8 before storage, so readers of the table
			// have to decode it.
			insertValues.put(eventNameColumn, URLEncoder.encode(
					event.attr(nameKey), "UTF-8"));
			insertValues.put(eventIdColumn, event.attr(idKey));
			insertValues.put(latColumn,
					URLEncoder.encode(location.attr(latKey), "UTF-8"));
			insertValues.put(lngColumn,
					URLEncoder.encode(location.attr(lngKey), "UTF-8"));
			insertValues.put(cityColumn,
					URLEncoder.encode(location.attr(cityKey), "UTF-8"));
			insertValues.put(venueNameColumn,
					URLEncoder.encode(venue.attr(nameKey), "UTF-8"));
			insertValues.put(venueIdColumn,
					URLEncoder.encode(venue.attr(idKey), "UTF-8"));
			insertValues.put(venueFormattedColumn,
					URLEncoder.encode(describeVenue(venue), "UTF-8"));
			int performerCount = performances.size();
			// Only the first three performer names are stored, in PERFORMER0 to PERFORMER2.
			for (int j = 0; j < performerCount; j++) {
				if(j < 3){
					insertValues.put(performerColumn+j, URLEncoder.encode(
							performances.get(j).attr(nameKey), "UTF-8"));
				}
				
			}
			// PERFORMER3 holds the total performer count rather than a name: five performances
			// give names in columns 0 to 2 and 5 here, while one performance gives a name in
			// column 0 and 1 here.
			insertValues.put(performerColumn+"3", performances.size());

			try {
				// The static map URL centres on the venue's own lat and lng attributes and asks
				// for a mapSize by mapSize image, e.g. 120x120; the whole URL is encoded as well.
				insertValues
						.put(locationImgColumn,
								URLEncoder
										.encode("http://maps.googleapis.com/maps/api/staticmap?center="
												+ venue.attr(latKey)
												+ ","
												+ venue.attr(lngKey)
												+ "&zoom=16&size="
												+ mapSize
												+ "x"
												+ mapSize
												+ "&maptype=roadmap&sensor=false&visual_refresh=true",
												"UTF-8"));
			} catch (Exception e) {
				insertValues.put(locationImgColumn, "");
			}

			insertValues
					.put(statusColumn, URLEncoder.encode(
							event.attr(statusKey), "UTF-8"));

			try {
				// first() returns null when the event has no start element; the exception this
				// causes stores an empty string instead, and the same holds for the datetime
				// below.
				insertValues.put(startDateColumn, URLEncoder.encode(event
						.select(startKey).first().attr(dateKey), "UTF-8"));

			} catch (Exception e) {
				insertValues.put(startDateColumn, "");
			}
			try {
				insertValues.put(startDateTimeColumn, URLEncoder.encode(event
						.select(startKey).first().attr(datetimeKey), "UTF-8"));
			} catch (Exception e) {
				insertValues.put(startDateTimeColumn, "");
			}
			PodcastDatabase.insertRow(eventsTable, insertValues);
		}
		// Marking the transaction successful before ending it commits the delete and all inserts
		// together.
		PodcastDatabase.setTransactionSuccessful();
		PodcastDatabase.endTransaction();

		return false;
	}
	
	private static String describeVenue(final Elements venueData){
		final StringBuilder build = new StringBuilder();
		build.append(venueData.attr(nameKey));
		try {
			String cityString = venueData.parents().select(locationKey).attr(cityKey);
			build.append(", ").append(cityString);
		} catch (Exception e) {

		}
		return build.toString();

	}

	

	
	@Override
	public void onResume(){
		super.onResume();
		final Intent serviceIntent = new Intent(this, PlaybackService.class);
		serviceConnection = new HomePlaybackConnection(this);
		startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, 0);
		if(textColor != ThemeColors.accentColor){
			textColor = ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	  } 
	
	@Override 
	public void onPause(){
		super.onPause();
		if(progressDialog != null)
			progressDialog.cancel();
		adapter.pause();
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
		
		}
		// The event cursor is closed only when the activity is finishing, so a paused activity
		// that is kept can still use it.
		if(isFinishing()){
			if (eventCursor != null)
				eventCursor.close();
		}
	  } 
	
	@Override
	public void onDestroy(){
		// Background tasks are cancelled with interruption before the list and views are torn
		// down.
		if (refreshTask != null) {
			refreshTask.cancel(true);
		}
		if (fetchTask != null)
			fetchTask.cancel(true);
		if (loadTask != null)
			loadTask.cancel(true);
		leftList.setAdapter(null);
		if(adapter != null)
			adapter.stop();
		ViewCleaner.recycleView(contentView);
		super.onDestroy();
		
	}

	
	private class EventsLoadTask extends AsyncTask<Void, String, Void> {

		@Override
		public Void doInBackground(Void... v) {
			// Any failure in loadEvents is swallowed, and onPostExecute still re-queries, so the
			// list then shows whatever rows the table holds.
			try{
				loadEvents();
			}catch(Exception e){
				
			}
			
			return null;

		}

		@Override
		public void onPostExecute(Void v) {
			// On the main thread after loading, the same query as in onCreate picks up the rows
			// just written.
			EventsHome.this.eventCursor = PodcastDatabase.rawQuery(
					"SELECT "
							+ timestampColumn + ", "
							+ eventNameColumn + ", "
							+ eventIdColumn + ", "
							+ latColumn + ", "
							+ lngColumn + ", "
							+ cityColumn + ","
							+ "\t" + venueNameColumn + ", "
							+ venueIdColumn + ", "
							+ venueFormattedColumn
							+ ", " + locationImgColumn + ", "
							+ statusColumn + ", "
							+ startDateColumn + ", "
							+ startDateTimeColumn + ", "
							+ performerColumn + "0, "
							+ performerColumn + "1, "
							+ performerColumn + "2, "
							+ performerColumn + "3"
							+ " FROM " + eventsTable + " WHERE " + metroColumn + " = ?"
							+ " ORDER BY " + startDateColumn + " ASC", new String[] { String.valueOf(metroAreaId) });

			EventsHome.this.eventAdapter = new EventsListAdapter(EventsHome.this,
					false);
			// Unlike the cached path, click handling stays with this activity, whose onItemClick
			// reads from eventAdapter.
			leftList.setAdapter(eventAdapter);
			loadingBar.hide();
			rightList.invalidateViews();

		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		Intent next = new Intent(this.getApplicationContext(), EventSelected.class);
		next.putExtra("eventid", eventAdapter.getEventId(pos));
		next.putExtra("eventtitle", eventAdapter.getEventTitle(pos));
		next.putExtra("eventlatlng", eventAdapter.getEventLatLng(pos));
		this.startActivity(next);
	}
	
	
	
}
