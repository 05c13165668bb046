/*
 * Searches the radio directory and shows the matching stations. run() fetches searchUrl with
 * jsoup, parses each tr.station row through RadioStationPicker.station, and swaps the rows into
 * results under its lock. It then signals the handler with 0 on success or 1 on failure. onCreate
 * builds the search bar, loading text, progress bar and result list, and starts and binds
 * PlaybackService. onDestroy cancels the URL task, unregisters the receiver and unbinds.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;

/**
 * Searches the radio directory for stations (SearchClickListener2 sets searchUrl and runs this on a
 * thread); a tapped result plays through SearchStationUrlTask.
 */
public class RadioStationSearchPicker extends Activity implements Runnable {
	/**
	 * The list is cleared and refilled only inside synchronized (results).
	 */
	final ArrayList<SearchStation> results = new ArrayList<SearchStation>();
	EditText searchField;
	Button searchButton;
	TextView loadingView;
	ListView resultList;
	SearchResultAdapter2 resultAdapter;
	ProgL progress;
	Dialog dialog;
	/**
	 * query starts as null; searchUrl starts at the directory's /Internet-Radio/ page until a
	 * search sets it.
	 */
	String query, searchUrl = RadioStationPicker.DIRECTORY + "/Internet-Radio/";
	PlaybackService playbackService;
	SearchServiceConnection serviceBinder;
	SearchStationUrlTask urlTask;
	final SearchHandler handler = new SearchHandler(this);
	/**
	 * The same Thread object is used every time, and a Thread can be started only once; a second
	 * start throws IllegalThreadStateException.
	 */
	final Thread loaderThread = new Thread(this);
	final BroadcastReceiver serviceChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (resultAdapter != null)
				resultAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void run() {
		try {
			// Rows are collected in a local list first, so a failed fetch leaves the old results
			// untouched and the swap happens in one locked step.
			ArrayList<SearchStation> found = new ArrayList<SearchStation>();
			for (Element row : Jsoup.connect(searchUrl).timeout(8000).get().select("tr.station")) {
				SearchStation s = new SearchStation(this);
				// Parsing is borrowed from the genre picker with a context-less Station, and its
				// fields are then copied onto a SearchStation bound to this activity.
				Station st = RadioStationPicker.station(new Station(null), row);
				s.name = st.name;
				s.link = s.url = st.url;
				s.bitrate = st.bitrate;
				s.nowPlaying = st.nowPlaying;
				found.add(s);
			}
			synchronized (results) {
				results.clear();
				results.addAll(found);
			}
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			// Any failure, such as a timeout or a parse error, sends message 1 and keeps the
			// previous results.
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.addView(searchField = new EditText(this), new LinearLayout.LayoutParams(0, -2, 1));
		bar.addView(searchButton = new Button(this));
		root.addView(bar);
		root.addView(loadingView = new TextView(this));
		root.addView(progress = new ProgL(this), new LinearLayout.LayoutParams(-1, 20));
		root.addView(resultList = new ListView(this), new LinearLayout.LayoutParams(-1, 0, 1));
		setContentView(root);
		searchField.setSingleLine(true);
		// The field is made single-line first, which lets the keyboard show the search action key.
		searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchField.setOnEditorActionListener(new SearchEditorActionListener2(this));
		searchButton.setText(R.string.search_stations);
		searchButton.setOnClickListener(new SearchClickListener2(this));
		searchButton.setOnTouchListener(new SearchTouchListener(this));
		loadingView.setText(R.string.loading);
		loadingView.setVisibility(View.GONE);
		progress.setDotColor(ThemeColors.accentColor);
		// Both the loading text and the progress bar stay hidden until a search runs.
		progress.hide();
		resultList.setOnItemClickListener(new SearchStationClickListener(this));
		Intent service = new Intent(this, PlaybackService.class);
		// The service is started so that the flags-0 bind, which would not create it, has a
		// service to attach to.
		startService(service);
		bindService(service, serviceBinder = new SearchServiceConnection(this), 0);
	}

	@Override
	protected void onDestroy() {
		if (urlTask != null)
			urlTask.cancel(true);
		try {
			unregisterReceiver(serviceChangeReceiver);
		} catch (Exception e) {
		}
		if (serviceBinder != null)
			unbindService(serviceBinder);
		super.onDestroy();
	}
}
