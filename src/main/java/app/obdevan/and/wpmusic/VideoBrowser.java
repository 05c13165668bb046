/*
 * Shows videos on three pivot pages, all videos, a music folder and a movies folder, each a
 * ListView backed by a VideoListAdapter. Every onResume builds new adapters for all three lists,
 * reading the two folder paths from preferences, and starts and binds the playback service;
 * onPause refreshes the adapters and unbinds, and onDestroy releases them.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class VideoBrowser extends MediaActivity {
	private WPPivotControl pivot;
	private int textColor = ThemeColors.accentColor;
	ListView pageAllList, pageMusicList, pageMoviesList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_tri_pivot);
		findViewById(R.id.searchbutton).setVisibility(View.GONE);
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		// Header indexes 0 to 2 match the lists lay0, lay1 and lay2 set up below.
		pivot.setHeader(0, getString(R.string.all)).setHeader(1, getString(R.string.music))
				.setHeader(2, getString(R.string.movies));
		super.bindTopBar();
		TextView smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(AppFonts.boldTypeface);
		smallHeader.setText(getString(R.string.videos).toUpperCase());
		super.setupListeners();
		pageAllList = (ListView) findViewById(R.id.lay0);
		pageAllList.setDividerHeight(0);
		pageAllList.setSelector(R.drawable.nothumb);
		pageMusicList = (ListView) findViewById(R.id.lay1);
		pageMusicList.setDividerHeight(0);
		pageMusicList.setSelector(R.drawable.nothumb);
		pageMoviesList = (ListView) findViewById(R.id.lay2);
		pageMoviesList.setDividerHeight(0);
		pageMoviesList.setSelector(R.drawable.nothumb);
		pivot.setReselectListener(new VideoBrowserScrollListener(this));
		pageAllList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		pageMusicList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		pageMoviesList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		pageAllList.setFriction(0.0025f);
		pageMusicList.setFriction(0.0025f);
		pageMoviesList.setFriction(0.0025f);
	}

	/**
	 * Releases the list's current adapter before replacing it; on the first resume the list has
	 * none, so the release throws and is ignored.
	 */
	private void loadList(ListView lv, String filterByPath) {
		try {
			VideoListAdapter oldvla = (VideoListAdapter) lv.getAdapter();
			oldvla.release();
		} catch (Exception e) {}
		lv.setAdapter(new VideoListAdapter(this, filterByPath, lv));
	}

	/**
	 * Only swaps the stored intent; the lists are rebuilt on the onResume that follows regardless.
	 */
	protected void onNewIntent(Intent i) {
		setIntent(i);
	}

	public void onResume() {
		super.onResume();
		final Intent bindIntent = new Intent(VideoBrowser.this, PlaybackService.class);
		serviceConnection = new VideoBrowserServiceConnection(this);
		startService(bindIntent);
		bindService(bindIntent, serviceConnection, 0);
		if (textColor != ThemeColors.accentColor) {
			textColor = ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
		loadList(pageAllList, null);
		// Folder filters come from preferences, defaulting to /Videos/music and /Videos/movies
		// when unset; the all page passes null.
		loadList(pageMusicList, prefs.getString("editmusic0", "/Videos/music"));
		loadList(pageMoviesList, prefs.getString("editmovies0", "/Videos/movies"));
	}

	public void onPause() {
		super.onPause();
		// The three refreshes share one try, so an exception from one skips those after it.
		try {
			((VideoListAdapter) pageAllList.getAdapter()).refresh();
			((VideoListAdapter) pageMusicList.getAdapter()).refresh();
			((VideoListAdapter) pageMoviesList.getAdapter()).refresh();
		} catch (Exception e) {}
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {}
	}

	public void onDestroy() {
		// Adapters are released before being detached from their lists.
		try{
		((VideoListAdapter) pageAllList.getAdapter()).release();
		((VideoListAdapter) pageMusicList.getAdapter()).release();
		((VideoListAdapter) pageMoviesList.getAdapter()).release();
		pageAllList.setAdapter(null);
		pageMusicList.setAdapter(null);
		pageMoviesList.setAdapter(null);
		}catch(Exception e){/**/}
		ViewCleaner.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}
}
