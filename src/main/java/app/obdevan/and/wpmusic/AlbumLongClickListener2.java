/*
 * Opens the long-press menu for an album row in the genre albums list. The pressed view's tag is a
 * row position in the adapter's shared cursor. That row's album key (column 3) selects the album's
 * tracks in the media table, and the first track's album name becomes the dialog title.
 * AlbumMenuClickListener handles the choice and receives the same album key array.
 */
package app.obdevan.and.wpmusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnLongClickListener;

import app.obdevan.customview.CustomAlertDialog;

final class AlbumLongClickListener2 implements OnLongClickListener {
	
	final GenreAlbumsAdapter adapter;
	private final PlaybackService playbackService;
	private final Activity activity;
	AlbumLongClickListener2(
			final GenreAlbumsAdapter adapter, final PlaybackService service, final Activity a) {
		this.adapter = adapter;
		playbackService=service;
		activity=a;
	}

	@Override
	@SuppressLint("NewApi")
	public final boolean onLongClick(final View v) {
		final CustomAlertDialog options;
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
			options= new CustomAlertDialog(adapter.activity);
		}else{
			options= new CustomAlertDialog(adapter.activity, (byte) 0);
		}
		// The tag is the position set by getView; a position the cursor cannot reach returns
		// false, which leaves the long press unconsumed.
		if(!adapter.cursor.moveToPosition((Integer) v.getTag())){
			return false;
		}
		final String[] selectionArgs=new String[]{adapter.cursor.getString(3)};
		final Cursor albumCursor = adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.ALBUM }, MediaStore.Audio.Media.ALBUM_KEY+"=?", selectionArgs, "track");
		// With no tracks under that key, no menu is shown and false is returned.
		if(albumCursor.moveToFirst()){
			String albumName=albumCursor.getString(0);
			options.setTitle(albumName);
			if(albumCursor!=null)
				albumCursor.close();
			// The item order fixes the indices 0, 1 and 2 that AlbumMenuClickListener switches on.
			options.setItems(new String[]{
					adapter.activity.getString(R.string.add_to_now_playing), 
					adapter.activity.getString(R.string.add_to_playlist_), 
					adapter.activity.getString(R.string.web_search)}, new AlbumMenuClickListener(this, selectionArgs, playbackService, activity));
			options.show();
			return true;
		}else{
			if(albumCursor!=null)
				albumCursor.close();
			return false;
		}
	}
	
	
}
