/*
 * Sizes three-column tiles from the screen width, starts AlbumLoadTask to read the wall page, and
 * keeps the playback service started and bound while the screen is visible. imageSize and progress
 * are inherited from ImageGridActivity.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The albums the app's listeners are playing: cover tiles read from the now-playing stream's wall
 * page (AlbumLoadTask), or a message when it can't be read.
 */
public class AlbumWall extends ImageGridActivity {
	final String url = "http://playerstream.example/playerstream/wall";
	final int columnCount = 3;
	int screenWidth;
	TextView title;
	GridView albumGrid;
	AlbumGridAdapter adapter;
	ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.image_gallery);
		bindTopBar();
		setupListeners();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// E.g. a screen 1080 px wide gives 360 px tiles; integer division drops any remainder.
		imageSize = screenWidth / columnCount;
		imageLoader = new ImageLoader(this);
		progress = (ProgL) findViewById(R.id.progl);
		title = (TextView) findViewById(R.id.loadtext);
		albumGrid = (GridView) findViewById(R.id.gallery_grid);
		albumGrid.setNumColumns(columnCount);
		new AlbumLoadTask(this).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = new Intent(this, PlaybackService.class);
		serviceConnection = new AlbumWallServiceConnection(this);
		// Started before binding with flag 0, so the bind connects.
		startService(intent);
		bindService(intent, serviceConnection, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// The loader is released before the base teardown runs.
		imageLoader.release();
		super.onDestroy();
	}
}
