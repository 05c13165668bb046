/*
 * Sets up the gallery grid, plus a BackgroundImages fetcher and an ImageLoader sized to a third of
 * the screen width, then starts ArtistCorrectionTask with this activity. showImages fills the grid
 * once results are available. The playback service is bound in onResume and unbound in onPause,
 * and the loader is released in onDestroy.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

/**
 * The artist's last.fm images in a grid. Picking one returns its full image ("ahrefurl") and the artist;
 * the trailing tile picks an image file instead.
 */
public class ArtistImageGallery extends ImageGridActivity {
	String artist;
	ImageResult[] images;
	BackgroundImages imageFetcher;
	ImageLoader imageLoader;
	private GridView grid;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.image_gallery);
		bindTopBar();
		setupListeners();
		artist = getIntent().getStringExtra("artist");
		// Three square tiles per screen width, so a 1080-pixel-wide screen gives 360-pixel tiles.
		imageSize = getResources().getDisplayMetrics().widthPixels / 3;
		imageFetcher = new BackgroundImages(imageSize, imageSize);
		imageLoader = new ImageLoader(this);
		progress = (ProgL) findViewById(R.id.progl);
		grid = (GridView) findViewById(R.id.gallery_grid);
		grid.setOnItemClickListener(new ArtistImageClickListener(this));
		new ArtistCorrectionTask(this).execute();
	}

	final void showImages(ImageResult[] found) {
		grid.setAdapter(new ImageGridAdapter(this, found));
	}

	@Override
	public void onResume() {
		super.onResume();
		serviceConnection = new ArtistGalleryServiceConnection(this);
		bindService(new Intent(this, PlaybackService.class), serviceConnection, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Unbinding throws if the service was never bound; that exception is ignored.
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 100 that carries data is handled; its data address
		// goes back as a string under "ahrefurl", with result code 1.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			setResult(1, new Intent().putExtra("ahrefurl", String.valueOf(data.getData())).putExtra("artist", artist));
			finish();
		}
	}

	@Override
	public void onDestroy() {
		imageLoader.release();
		super.onDestroy();
	}
}
