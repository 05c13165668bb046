/*
 * Shows a lyrics manager screen: onCreate titles the shared base layout, fills a styled list
 * through a LyricsAdapter, starts a LyricsScanner with this activity, and wires click and
 * long-click listeners to the list. describeFile turns a lyrics file into an HTML summary of
 * artist, track, path and size, taken from a file name made of artist, separator, track and
 * extension. Each resume builds a new service connection and binds to PlaybackService, and each
 * pause unbinds it.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class MeWantLyrics extends MediaActivity {

	private final String separator = "####", extension = ".zpl";
	
	private ListView listView;
	LyricsAdapter adapter;
	ArrayList items;
	boolean refreshRequested = false;
	private int textColor = ThemeColors.accentColor;
	private TextView largeHeader, smallHeader;
	
	final void requestRefresh() {
		refreshRequested = true;
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_baseview);
		// The inherited top bar must be bound before setupListeners, because setupListeners
		// attaches handlers to the views that bindTopBar looks up.
		findViewById(R.id.searchbutton).setVisibility(View.GONE);
		super.bindTopBar();
		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(AppFonts.boldTypeface);
		smallHeader.setText(this.getString(R.string.lyrics_manager).toUpperCase());
		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(AppFonts.regularTypeface);
		largeHeader.setText(this.getString(R.string.track_lyrics).toLowerCase());
		super.setupListeners();
		
		listView = (ListView) findViewById(R.id.ListView01);
		listView.setSelector(R.drawable.nothumb);
		listView.setFadingEdgeLength(0);
		listView.setDividerHeight(0);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setFriction(0.0025f);
		adapter = new LyricsAdapter(this);
		listView.setAdapter(adapter);
		new LyricsScanner(this);
		listView.setOnItemLongClickListener(new LyricsLongClickListener(this));
		listView.setOnItemClickListener(new LyricsClickListener(this));
	}
	
	final String describeFile(File file) {
		String descr;
		try {
			// For a name like Artist####Song.zpl the split gives Artist and Song.zpl, and the
			// track part is cut at its last dot to Song. A name without the separator, or a track
			// part without a dot, throws inside the try and yields the error string instead.
			String[] artiTrack = file.getName().split(separator);
			StringBuilder b = new StringBuilder();
			b.append("<br><font color=\"grey\">").append("ARTIST: ").append("</font>").append(artiTrack[0]);
			b.append("<br><font color=\"grey\">").append("TRACK: ").append("</font>").append(artiTrack[1].substring(0, artiTrack[1].lastIndexOf(".")));
			b.append("<br>");
			b.append("<br><font color=\"grey\">").append("FILE PROPERTIES:").append("</font>");
			b.append("<br><font color=\"grey\">").append("PATH: ").append("</font>").append(file.getPath());
			String size = Formatter.formatShortFileSize(this.getApplicationContext(), file.length());
			b.append("<br><font color=\"grey\">").append("SIZE: ").append("</font>").append(size);
			descr = b.toString();
		} catch (Exception e) {
			descr = this.getString(R.string.error_reading_tags);
		}
		return descr;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Intent serviceIntent = new Intent(this, PlaybackService.class);
		serviceConnection = new LyricsServiceConnection(this);
		this.startService(serviceIntent);
		// Starting the service first keeps it running on its own, and the bind uses flag 0, so
		// binding attaches to the service but does not create it.
		bindService(serviceIntent, serviceConnection, 0);
		// Recolors the volume text only when the accent color has changed since this activity last
		// read it.
		if (textColor != ThemeColors.accentColor) {
			textColor = ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Unbinding a connection that was never bound throws, and that exception is ignored here.
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {}
	}
	
	@Override
	public void onDestroy() {
		// The adapter is detached before the view tree is recycled.
		listView.setAdapter(null);
		ViewCleaner.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}
}
