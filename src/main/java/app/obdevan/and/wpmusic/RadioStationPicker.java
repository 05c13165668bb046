/*
 * Lists one genre's stations with its subgenres above them. When started, the loader thread
 * fetches DIRECTORY plus href with jsoup and turns each tr.station row into a Station in the
 * shared list. It then signals the handler with 0 on success or 1 on any failure. onCreate builds
 * the layout, starts SubgenreLoadTask, and starts and binds PlaybackService. onDestroy cancels the
 * URL task, unregisters the receiver and unbinds.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;

/**
 * The stations of one radio genre ("station" extra, its directory path in "href"), with the
 * genre's subgenres above them when it has two or more.
 */
public class RadioStationPicker extends Activity {
	/**
	 * Base address; every page path such as href is appended to it.
	 */
	static final String DIRECTORY = "http://www.shoutcast.com";
	/**
	 * Filled on the loader thread; the handler is signalled only after the whole page has been
	 * walked.
	 */
	final ArrayList<Station> stations = new ArrayList<Station>();
	ListView subgenreList, stationList;
	SubgenreAdapter subgenreAdapter;
	StationAdapter stationAdapter;
	Header header;
	ProgL progress;
	Dialog dialog;
	PlaybackService playbackService;
	PickerServiceConnection serviceBinder;
	StationUrlTask stationUrlTask;
	final RadioPickerHandler handler = new RadioPickerHandler(this);
	final BroadcastReceiver serviceChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast can arrive before the adapter exists, so the refresh is skipped until
			// then.
			if (stationAdapter != null)
				stationAdapter.notifyDataSetChanged();
		}
	};
	String href;
	final Thread loaderThread = new Thread() {
		@Override
		public void run() {
			try {
				// The timeout is 8000 ms. Any exception, timeouts included, sends message 1, and
				// rows already added before the failure stay in the list.
				for (Element row : Jsoup.connect(DIRECTORY + href).timeout(8000).get().select("tr.station"))
					stations.add(station(new Station(RadioStationPicker.this), row));
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				handler.sendEmptyMessage(1);
			}
		}
	};

	/** A directory row: a.name (its href the playlist), td.bitrate, td.playing. */
	static Station station(Station s, Element row) {
		s.name = row.select("a.name").text();
		// abs:href resolves the link against the page address, so a relative path becomes
		// absolute. When the row has no a.name, every field becomes an empty string. url and link
		// hold the same string.
		s.url = s.link = row.select("a.name").attr("abs:href");
		s.bitrate = row.select("td.bitrate").text();
		s.nowPlaying = row.select("td.playing").text();
		return s;
	}

	/** The subgenre heading, hidden until the genre has subgenres. */
	static final class Header extends TextView {
		Header(Context context) {
			super(context);
			// Starts GONE so it takes no space until showHeader is called.
			setVisibility(View.GONE);
			setTextSize(20);
		}

		void setHeaderText(int res) {
			setText(res);
		}

		void showHeader() {
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// With no extras the title is the radio string and href is "/radio/". When extras exist
		// without "station", name is null and is passed on to SubgenreLoadTask as null.
		String name = extras == null ? getString(R.string.radio) : extras.getString("station");
		href = extras == null || extras.getString("href") == null ? "/radio/" : extras.getString("href");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(name);
		title.setTextSize(32);
		title.setTypeface(FontManager.regularTypeface);
		root.addView(title);
		root.addView(header = new Header(this));
		// Both lists have height 0 with weights 1 and 2, so they split the leftover height 1:2
		// around the 20-pixel progress bar.
		root.addView(subgenreList = new ListView(this), new LinearLayout.LayoutParams(-1, 0, 1));
		root.addView(progress = new ProgL(this), new LinearLayout.LayoutParams(-1, 20));
		root.addView(stationList = new ListView(this), new LinearLayout.LayoutParams(-1, 0, 2));
		progress.setDotColor(ThemeColors.accentColor);
		progress.show();
		setContentView(root);
		subgenreList.setOnItemClickListener(new SubgenreClickListener(this));
		stationList.setOnItemClickListener(new StationClickListener(this));
		new SubgenreLoadTask(this).execute(name);
		Intent service = new Intent(this, PlaybackService.class);
		// The service is started before binding because bindService with flags 0 does not create
		// it; the started service also outlives the unbind in onDestroy.
		startService(service);
		bindService(service, serviceBinder = new PickerServiceConnection(this), 0);
	}

	@Override
	protected void onDestroy() {
		if (stationUrlTask != null)
			stationUrlTask.cancel(true);
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// the call is wrapped and the error ignored.
		try {
			unregisterReceiver(serviceChangeReceiver);
		} catch (Exception e) {
		}
		if (serviceBinder != null)
			unbindService(serviceBinder);
		super.onDestroy();
	}
}
