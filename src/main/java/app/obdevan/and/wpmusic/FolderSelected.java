/*
 * Lists music tracks from the media store whose stored file path contains a folder path passed in
 * the "folder" intent extra. The cursor from the query in onCreate lives as long as the activity:
 * onItemClick passes it, together with the tapped position, to PlaybackQueue.playFromCursor
 * through the bound service and then opens the player screen. onDestroy closes the cursor. The
 * service is bound on resume and unbound on pause.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class FolderSelected extends MediaActivity implements AdapterView.OnItemClickListener {

	ListView songList;
	Cursor songCursor;
	private String selectionClause;
	private String folderPath;
	private TextView smallHeader, largeHeader;
	private int accentColor=ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_baseview);

		// Extras must be present and must hold a non-null "folder", because toLowerCase is called
		// on it below.
		folderPath = getIntent().getExtras().getString("folder");
		super.bindTopBar();

		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldTypeface);
		smallHeader.setText(getString(R.string.folders).toUpperCase());

		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.regularTypeface);

		largeHeader.setText(folderPath.toLowerCase());
		super.setupListeners();
		// the folder path is passed as a selection argument
		selectionClause = " AND " + MediaStore.Audio.Media.DATA + " LIKE ?";
		Log.d("ZPP", "customlocation > " + selectionClause);
		final String[] SONGS_COLUMNS = new String[] 
		{
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID
		};
		// The full selection reads "is_music =1 AND _data LIKE ?".
		String selectClause =
			MediaStore.Audio.Media.IS_MUSIC.concat(" =1") + selectionClause;

		// query can return null, which onDestroy guards against before closing.
		songCursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONGS_COLUMNS,
				selectClause, new String[] { "%" + folderPath + "%" },
				MediaStore.Audio.Media.TITLE_KEY);

		songList = (ListView) findViewById(R.id.ListView01);
		songList.setSelector(R.drawable.nothumb);
		songList.setFadingEdgeLength(0);
		songList.setDividerHeight(0);
		songList.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Any failure, for example before the service connection is ready, is swallowed, so the
		// tap does nothing.
		try {
			PlaybackQueue.playFromCursor(playbackService, songCursor, position);
			startActivity(new Intent(getApplicationContext(), PlayerActivity.class));
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		final Intent intent = new Intent(FolderSelected.this,
				PlaybackService.class);
		serviceConnection = new FolderConnection(this);
		startService(intent);
		bindService(intent, serviceConnection, 0);
		if(accentColor != ThemeColors.accentColor)
		{
			accentColor=ThemeColors.accentColor;
			volumeText.setTextColor(accentColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// Swallows the exception unbindService throws when nothing is bound.
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {

		// release cursor
		if (songCursor != null)
			songCursor.close();

		songList.setAdapter(null);

		MediaUtils.recycleView(findViewById(android.R.id.content));

		super.onDestroy();

	}

}
