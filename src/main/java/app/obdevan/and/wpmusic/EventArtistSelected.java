/*
 * Lists concerts for one artist, whose id and name arrive as intent extras. onCreate sets up two
 * lists, the header and a loading spinner, and starts ArtistEventsTask and VenueTitleTask.
 * loadConcertEvents fetches the artist's events and keeps only those of type Concert.
 * buildEventTitle joins an event's name with its city. Tapping a row opens EventSelected with that
 * event's id, title and coordinates. The playback service is bound in onResume and unbound in
 * onPause.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.IOException;

import org.jsoup.select.Elements;

public class EventArtistSelected extends MediaActivity implements AdapterView.OnItemClickListener {

	ListView eventList;
	String artistId;
	private String artistName;
	EventListAdapter eventAdapter;
	private ImageLoader3 imageLoader;

	View contentView;
	private ArtistEventsTask eventsTask;
	ProgL loadingSpinner;
	private ListView secondList;
	private TextView headerText;
	private WPPivotControl pivot;
	private int imageSize;

	private final String displayNameKey = "displayName";
	private final String venueKey = "venue";
	private final String startKey = "start";
	private final String locationKey = "location";
	private final String cityKey = "city";
	private final String dateKey = "date";
	private final String idKey = "id";
	private final String latKey = "lat";
	private final String lngKey = "lng";
	EventApi eventApi = new EventApi();
	private int accentColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_dual_pivot);
		findViewById(R.id.searchbutton).setVisibility(View.GONE);
		super.bindTopBar();
		topMenuButton.setVisibility(View.GONE);
		
		Bundle extras = getIntent().getExtras();
		// Both extras are required: a missing artist name fails at toUpperCase below.
		artistId = extras.getString("artistid");
		artistName = extras.getString("artistname");
		// Thumbnail size for the image loader: 90dp in pixels.
		imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
		contentView = findViewById(android.R.id.content);
		loadingSpinner = (ProgL) findViewById(R.id.loadingbar);
		loadingSpinner.setDotColor(ThemeColors.accentColor);
		loadingSpinner.show();
		imageLoader = new ImageLoader3(EventArtistSelected.this, imageSize);
		eventList = (ListView) findViewById(R.id.lay1);
		eventList.setFadingEdgeLength(0);
		eventList.setSelector(R.drawable.nothumb);
		eventList.setDividerHeight(0);
		secondList = (ListView) findViewById(R.id.lay2);
		secondList.setFadingEdgeLength(0);
		secondList.setSelector(R.drawable.nothumb);
		secondList.setDividerHeight(0);

		eventList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		eventList.setFriction(.0025f);

		secondList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		secondList.setFriction(.0025f);

		headerText = (TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(AppFonts.boldTypeface);
		headerText.setText(new StringBuilder(getString(R.string.concerts_featuring).toUpperCase()).append(" ").append(artistName.toUpperCase()).toString());

		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		pivot.setHeader(0, R.string.events).setHeader(1, "");
		pivot.lockSwipe();

		super.setupListeners();

		// Only the events task is kept, so onDestroy can cancel it; the venue title task runs on
		// its own.
		eventsTask = new ArtistEventsTask(EventArtistSelected.this);
		eventsTask.execute();

		new VenueTitleTask(EventArtistSelected.this).execute();
	}

	/**
	 * Runs a network call and may throw IOException. The selector keeps only event elements whose
	 * type attribute is Concert.
	 */
	static Elements loadConcertEvents(EventArtistSelected activity) throws IOException {
		return EventApi.fetchArtistEvents(activity.artistId).events.select("event[type=Concert]");
	}

	/**
	 * Starts with the display name. A failure while reading the city is caught, so the title falls
	 * back to the name alone.
	 */
	static String buildEventTitle(Elements result) {

		StringBuilder revisedTitle = new StringBuilder();
		revisedTitle.append(result.attr("displayName"));
		try {

			// Looks upward from the event to a location element and reads its city attribute.
			final String cityName = result.parents().select("location").attr("city");
			revisedTitle.append(", ").append(cityName);


		}catch(Exception e) {
			// the city is optional
		}

		return revisedTitle.toString();

	}

	@Override
	public void onResume() {
		super.onResume();
		Intent i = new Intent(this, PlaybackService.class);
		serviceConnection = new ArtistServiceConnection(this);
		startService(i);
		bindService(i, serviceConnection, 0);
		// Reapplies the accent colour if the theme changed while this screen was away.
		if(accentColor != ThemeColors.accentColor) {
			accentColor = ThemeColors.accentColor;
			volumeText.setTextColor(accentColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses image loading while the screen is hidden.
		imageLoader.pause();
		try{
			unbindService(serviceConnection);
		}catch(Exception e) {
			//Was not bound
		}
	}

	@Override
	public void onDestroy() {
		// cancel(true) may interrupt the running fetch, so it does not deliver results after the
		// views are recycled.
		if(eventsTask != null) {
			eventsTask.cancel(true);
		}
		
		eventList.setAdapter(null);
		imageLoader.release();
		ViewCleaner.recycleView(contentView);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent i = new Intent(getApplicationContext(), EventSelected.class);

		// The adapter row at this position supplies the three extras that EventSelected reads in
		// its onCreate.
		i.putExtra("eventid", eventAdapter.getEventId(position));
		i.putExtra("eventtitle", eventAdapter.getEventTitle(position));
		i.putExtra("eventlatlng", eventAdapter.getLatLng(position));

		startActivity(i);

	}

}
