/*
 * Shows a scrolling list of the device's external albums that have album art, sorted by album key,
 * in a list wired to a ShuffleAlbumAdapter and a ShuffleAlbumClickListener. The album cursor and
 * the image loader are created in onCreate and released in onDestroy. Each onResume starts and
 * binds the playback service and reapplies a changed theme accent, and each onPause unbinds and
 * clears the image cache.
 */
package app.obdevan.and.wpmusic;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class ShuffleGame extends MediaActivity{
	
	ListView albumList;
	AlbumArtLoader3 imageLoader;
	Cursor albumCursor;
	Dialog dialog;
	View.OnClickListener itemClickListener;
	int thumbSize;
	private ShuffleAlbumAdapter albumAdapter;
	/**
	 * Lets onResume skip the adapter refresh on the first resume, which directly follows onCreate
	 * building the adapter.
	 */
	private boolean firstResume = true;
	/**
	 * Accent value seen at the last check; onResume compares it with the current theme accent and
	 * recolours the volume text only when they differ.
	 */
	private int accentColor = ThemeColors.accentColor;
	private TextView smallHeader;
	private TextView largeHeader;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseview);
		imageLoader = new AlbumArtLoader3(this, false);
		imageLoader.placeholderColor = Color.TRANSPARENT;
		imageLoader.thumbnailSize = 16;
		// 120 dp converted to pixels and truncated, e.g. 240 px at a density of 2.0 or 180 px at
		// 1.5.
		thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,120,getResources().getDisplayMetrics());
		// only albums that have cover art
		this.albumCursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.AlbumColumns.ALBUM, MediaStore.Audio.Albums._ID }, MediaStore.Audio.AlbumColumns.ALBUM_ART+" IS NOT NULL", null, MediaStore.Audio.Albums.ALBUM_KEY);
		bindTopBar();
		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(AppFonts.boldTypeface);
		smallHeader.setText(getString(R.string.album_shuffle).toUpperCase());
		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(AppFonts.regularTypeface);
		largeHeader.setText(getString(R.string.choose_album).toLowerCase());
		setupListeners();
		albumList = (ListView)findViewById(R.id.ListView01);
		albumList.setSelector(R.drawable.nothumb);
		albumList.setFadingEdgeLength(0);
		albumList.setDividerHeight(0);
		albumList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		albumList.setFriction(0.0025f);
		albumAdapter = new ShuffleAlbumAdapter(this);
		albumList.setAdapter(albumAdapter);
		albumList.setOnItemClickListener(new ShuffleAlbumClickListener(this));
		itemClickListener = new ShuffleGameClickListener(this);
	}
	public void onResume(){
		super.onResume();
		final Intent bindIntent =new Intent(ShuffleGame.this,PlaybackService.class);
		// A fresh connection each resume, since onPause unbinds the previous one.
		serviceConnection = new ShuffleGameServiceConnection(this);
		// Binding with flags 0 does not create the service, so it is started first to make sure
		// the bind can connect.
		startService(bindIntent);
		bindService(bindIntent, serviceConnection, 0);
		if(accentColor != ThemeColors.accentColor){
			accentColor = ThemeColors.accentColor;
			volumeText.setTextColor(accentColor);
		}
		if(albumAdapter != null && !firstResume){
			albumAdapter.notifyDataSetChanged();
		}
		firstResume = false;
	}
	public void onPause(){
		super.onPause();
		// unbindService throws if the connection is not bound, so that failure is swallowed.
		try{unbindService(this.serviceConnection);}catch(Exception e){/**/}
		if(imageLoader != null){
			imageLoader.clearCache();
		}
	}

	public void onDestroy(){
		// The adapter is detached before the cursor is closed and the views are recycled.
		albumList.setAdapter(null);
		if(albumCursor != null)albumCursor.close();
		albumCursor = null;
		if(dialog != null)dialog.dismiss();
		if(imageLoader != null)imageLoader.release();
		imageLoader = null;
		ViewCleaner.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}
}
