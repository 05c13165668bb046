/*
 * Shows the upcoming non-festival events of one artist, named by the artistName and artistID
 * extras, in the left list of a two-page pivot whose swipe is locked. onCreate sets up both lists
 * and starts ArtistEventsLoader. The loader fetches the artist's events off the main thread,
 * copies each event's fields into parallel arrays and wraps them in an EventList. Its
 * onPostExecute then installs that list as adapter and click handler, or reveals the empty-state
 * view when none was built. Tapping an event opens EventSelected with its id, title and location
 * string, and the playback service is bound on each resume and unbound on pause.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import org.jsoup.select.Elements;

public class EventsByArtistID extends MediaActivity implements AdapterView.OnItemClickListener{

	private static final String nameKey = "displayName";
	private static final String venueKey = "venue";
	private static final String locationKey = "location";
	private static final String cityKey = "city";
	private static final String idKey = "id";
	private static final String latKey = "lat";
	private static final String lngKey = "lng";
	private static final String eventKey = "event";
	private String artistName;
	private ListView rightList;
	private ImageLoader3 adapter;
	private WPPivotControl pivot;
	private View contentView;
	private int thumbWidth;
	private TextView headerText;
	EventApi feedClient = new EventApi();
	String artistId;
	EventList eventList;
	ProgL loadingBar;
	ListView leftList;
	private int textColor = ThemeColors.accentColor;
	
	

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_dual_pivot);
		findViewById(R.id.searchbutton).setVisibility(View.GONE);
		Bundle extras = getIntent().getExtras();
		artistName = extras.getString("artistName");
		artistId = extras.getString("artistID");
		super.bindTopBar();
		topMenuButton.setVisibility(View.GONE);
		PodcastDatabase.openDatabase(this.getApplicationContext());
		// 90 dp converted to pixels for the image loader; at a density of 2.0 this gives 180.
		thumbWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 90, getResources()
						.getDisplayMetrics());
		contentView =  findViewById(android.R.id.content);
		loadingBar = (ProgL) findViewById(R.id.loadingbar);
		loadingBar.setDotColor(ThemeColors.accentColor);
		loadingBar.show();
		this.adapter = new ImageLoader3(this, thumbWidth);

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
		headerText.setText(this.getString(R.string.on_tour).toUpperCase());

		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		// The first page header is the artist name, lower-cased and prefixed with "+"; the second
		// header is left blank.
		pivot.setHeader(0, "+"+artistName.toLowerCase()).setHeader(1, "");
		pivot.lockSwipe();

		super.setupListeners();
		// onPostExecute replaces this listener with the EventList once one has been built.
		leftList.setOnItemClickListener(this);
		new ArtistEventsLoader().execute();
	}
	
	private class ArtistEventsLoader extends AsyncTask<Void, String, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Festival entries are dropped here, so only events of other types reach the
				// arrays.
				Elements events = feedClient.fetchArtistEvents(artistId).events.select("event[type!=Festival]");
				int size = events.size();
				if (size > 0){
					String[] namesList = new String[size],
							evetnIDList = new String[size],
							cityLatLng = new String[size],
							evetnTitleList = new String[size],
							datesList = new String[size];
					Elements eData, locationData;
					for(int i = 0; i < size; i++){
						eData = events.get(i).select(eventKey);
						datesList[i] =  describeVenue(eData.first().select(venueKey));
						locationData = eData.select(locationKey);
						evetnTitleList[i] = eData.first().attr(nameKey);
						evetnIDList[i] = eData.first().attr(idKey);
						// Stored as "city,lat,lng", e.g. "Oslo,59.9,10.7"; a missing attribute
						// leaves an empty slot between the commas.
						cityLatLng[i] = locationData.attr(cityKey) + "," + locationData.attr(latKey) + "," + locationData.attr(lngKey);

					}
					// eventList stays null when the feed has no matching events or any step above
					// throws, and onPostExecute treats that as the empty case.
					eventList = new EventList(namesList,
							datesList, evetnIDList, evetnTitleList, cityLatLng, getApplicationContext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			try {
				// Runs on the main thread; any exception while hiding the bar or setting the
				// adapter is swallowed.
				loadingBar.hide();
				if(eventList!=null){
					leftList.setAdapter(eventList);
					leftList.setOnItemClickListener(eventList);
				}else{
					findViewById(R.id.nothinghere).setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				
			}
			
			
		}
		
	}




	// venue name followed by the city of its location, if any
	static String describeVenue(Elements venueData){
		StringBuilder build = new StringBuilder();
		build.append(venueData.attr(nameKey));
		try {
			// The location is searched inside the venue's ancestors, nearest first, so the
			// enclosing event's location matches first; with no location the empty city still
			// follows the comma, giving e.g. "Hall, ".
			String cityString = venueData.parents().select(locationKey).attr(cityKey);
			build.append(", ").append(cityString);
		} catch (Exception e) {

		}
		return build.toString();

	}


	@Override
	public void onResume() {
		super.onResume();
		// Binding with flag 0 does not create the service, so startService comes first; onPause
		// undoes this binding.
		final Intent serviceIntent = new Intent(this, PlaybackService.class);
		serviceConnection = new ArtistPlaybackConnection(this);
		startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, 0);
		// The volume text is recoloured only when the accent colour changed since the last resume.
		if (textColor != ThemeColors.accentColor) {
			textColor = ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		adapter.pause();
		try {
			// unbindService throws when the connection is not bound, and that is ignored here.
			unbindService(serviceConnection);
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		// The list adapter is dropped and the image loader stopped before the view tree is
		// recycled.
		leftList.setAdapter(null);
		adapter.stop();
		ViewCleaner.recycleView(contentView);
		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		Intent next = new Intent(this.getApplicationContext(), EventSelected.class);
		next.putExtra("eventid", eventList.getEventId(pos));
		next.putExtra("eventtitle", eventList.getEventTitle(pos));
		next.putExtra("eventlatlng", eventList.getEventLatLng(pos));
		this.startActivity(next);
	}
}
