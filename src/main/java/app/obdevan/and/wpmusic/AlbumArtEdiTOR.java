/*
 * Sets up the editor from the album's media-store row: the album name fills the search field and
 * the artist is kept for the gallery. Gallery and picker results go into the input field as an
 * address, and AlbumArtLoadListener starts the write from there. The playback service is bound on
 * each resume without starting it, and unbound on pause.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Album art editor: finds covers for the album ("album_id") in the album gallery, or takes an image
 * file or typed address, and writes the chosen image into the album's files and art library.
 */
public class AlbumArtEdiTOR extends MediaActivity implements View.OnClickListener {
	TextView statusText;
	ProgL progressBar;
	long albumId;
	Cursor cursor;
	String inputText, queryText, artist;
	private EditText input;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.album_art_editor);
		bindTopBar();
		setupListeners();
		// Without the extra, albumId is -1 and matches no album, so the search field stays empty
		// and artist stays null.
		albumId = getIntent().getIntExtra("album_id", -1);
		statusText = (TextView) findViewById(R.id.loadtext);
		progressBar = (ProgL) findViewById(R.id.progl);
		progressBar.hide();
		EditText query = (EditText) findViewById(R.id.EditText_search);
		query.addTextChangedListener(new EditTextWatcher(this));
		input = (EditText) findViewById(R.id.edit1);
		input.addTextChangedListener(new AlbumArtTextWatcher(this));
		Cursor c = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { "album", "artist" }, "_id=?", new String[] { String.valueOf(albumId) }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				query.setText(c.getString(0));
				artist = c.getString(1);
			}
			c.close();
		}
		findViewById(R.id.searchbutton).setOnClickListener(this);
		findViewById(R.id.art_file).setOnClickListener(this);
		findViewById(R.id.art_write).setOnClickListener(new AlbumArtLoadListener(this));
	}

	@Override
	public void onClick(View v) {
		// Request 1 is the cover gallery; the only other view wired here is art_file, which opens
		// the system image picker as request 2.
		if (v.getId() == R.id.searchbutton)
			startActivityForResult(new Intent(this, AlbumImageGallery.class).putExtra("artist", artist)
					.putExtra("album", queryText), 1);
		else
			startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or empty results leave the field unchanged; a picker result without a data Uri
		// is written as "null".
		if (resultCode == RESULT_OK && data != null)
			input.setText(requestCode == 1 ? data.getStringExtra("fileurl") : String.valueOf(data.getData()));
	}

	@Override
	public void onResume() {
		super.onResume();
		serviceConnection = new PlayerConnection(this);
		// Flag 0 binds without creating the service, so the connection only forms while the
		// service already runs.
		bindService(new Intent(this, PlaybackService.class), serviceConnection, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		// unbindService throws when nothing is bound, and that is ignored.
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
	}
}
