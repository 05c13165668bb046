/*
 * Runs the two cover searches in parallel and settles the screen only when both are done. Only
 * after both flags are set does onSourceLoaded hide the progress; if the adapter is still null at
 * that point, neither search produced covers. Taps are handled by AlbumGalleryItemClickListener.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Covers found for an album by the app's cover service and the album search; a tap returns the
 * chosen cover's address ("fileurl").
 */
public class AlbumImageGallery extends MediaActivity {
	String artist, album;
	/**
	 * One done flag per search; onSourceLoaded acts only once both are true.
	 */
	final boolean[] sourcesLoaded = new boolean[2];
	SearchResultAdapter adapter;
	GridView galleryView;
	SharedPreferences preferences;
	private ProgL progress;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.image_gallery);
		bindTopBar();
		setupListeners();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		artist = getIntent().getStringExtra("artist");
		album = getIntent().getStringExtra("album");
		progress = (ProgL) findViewById(R.id.progl);
		galleryView = (GridView) findViewById(R.id.gallery_grid);
		galleryView.setOnItemClickListener(new AlbumGalleryItemClickListener(this));
		// The thread-pool executor lets both tasks run at once, instead of one after the other on
		// AsyncTask's default serial executor.
		new LoadOtherTask(this, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		new GalleryLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** Once both searches are done, hides the progress, or says that nothing was found. */
	final void onSourceLoaded() {
		if (!sourcesLoaded[0] || !sourcesLoaded[1])
			return;
		progress.hide();
		if (adapter == null)
			((TextView) findViewById(R.id.loadtext)).setText(R.string.no_results_found);
	}

	@Override
	public void onResume() {
		super.onResume();
		serviceConnection = new AlbumGalleryServiceConnection(this);
		// Binds without starting the service, so the connection only forms while the playback
		// service already runs.
		bindService(new Intent(this, PlaybackService.class), serviceConnection, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
	}
}
