/*
 * Carries out the album menu choice for one album, identified by its album key in a one-element
 * selection array. Index 0 queues the album's track ids in the playback service. Index 1 collects
 * the same ids and offers a playlist picker. Index 2 starts a web search for the album. The
 * picker's items are built here from the playlists sorted by name, and PlaylistChoiceClickListener
 * maps a picked index back to that same ordering.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import app.obdevan.customview.CustomAlertDialog;

import com.taltelio.android.wp7ui.widget.WPToast;

final class AlbumMenuClickListener implements OnClickListener {
	final AlbumLongClickListener2 longClickListener;
	private final String[] selection;
	private final PlaybackService playbackService;
	private final Activity activity; 
	AlbumMenuClickListener(final AlbumLongClickListener2 longClickListener,
			final String[] selection, final PlaybackService service, final Activity a) {
		this.longClickListener = longClickListener;
		this.selection=selection;
		playbackService=service;
		activity=a;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int selected) {
		switch(selected){
		case 0://Add to Now Playing
			// Track ids come back ordered by the track column, so the queue follows album order.
			final Cursor idCursor = longClickListener.adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.ALBUM_KEY+"=?", selection, "track");
			final long[] ids=new long[idCursor.getCount()];
			int idCount=0;
			while(idCursor.moveToNext()){
				// Each id is read as an int and widened to long.
				ids[idCount]=idCursor.getInt(0);
				idCount++;
			}
			playbackService.enqueue(ids, 3);
			WPToast.makeText(longClickListener.adapter.activity.getApplicationContext(),
					longClickListener.adapter.activity.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
			if(idCursor!=null)
				idCursor.close();
			break;
		case 1://Add to Playlist...
			final Cursor idCursor2 = longClickListener.adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.ALBUM_KEY+"=?", selection, "track");
			final long[] temp=new long[idCursor2.getCount()];
			idCount=0;
			while(idCursor2.moveToNext()){
				temp[idCount]=idCursor2.getInt(0);
				idCount++;
			}
			if(idCursor2!=null){
				idCursor2.close();
			}
			final String[] columns=new String[]{MediaStore.Audio.Playlists.NAME};
		
			final Cursor cursor=longClickListener.adapter.resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Playlists.NAME);
			// One extra slot is reserved in front for the new-playlist entry, so playlist row i
			// lands at index i+1; e.g. playlists Gym and Road give [new playlist, Gym, Road].
			final String[] names=new String[cursor.getCount()+1];
			names[0]=activity.getString(R.string.new_playlist);
			
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				names[i+1]=cursor.getString(0);
			}
			cursor.close();
			final CustomAlertDialog choice;
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
				 choice=new CustomAlertDialog(activity);
			}else{
				choice=new CustomAlertDialog(activity, (byte) 0);
			}
			choice.setTitle(activity.getString(R.string.add_to_playlist));
			// The listener gets the track ids collected above and resolves a picked index n to
			// playlist row n-1 under the same name sort.
			choice.setItems(names, new PlaylistChoiceClickListener(
					this, activity, temp));
			choice.show();
			break;
		case 2://Web Search
			final Intent intent= new Intent(Intent.ACTION_WEB_SEARCH);
			final Cursor cursor2 = longClickListener.adapter.resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Audio.Albums.ALBUM, "artist" }, MediaStore.Audio.Albums.ALBUM_KEY+"=?",
                    selection, null);
			// The query text is the artist, a space, then the album name; with no album row the
			// search starts without a query extra.
			if(cursor2.moveToFirst()){
				intent.putExtra(SearchManager.QUERY, cursor2.getString(1)+" "+cursor2.getString(0));
			}
			cursor2.close();
			longClickListener.adapter.activity.startActivity(intent);
			break;
		}
		
	}
}
