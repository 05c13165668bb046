/*
 * Backs the list of albums in one genre with a media store cursor and wires each row's clicks. The
 * constructor runs a two-step query. It first collects the album keys of albums with tracks in the
 * genre, then loads the album rows whose key is in that set. It also registers an observer that
 * re-runs the same query when media change. getView tags each row with its cursor position and
 * each cover with its album _ID, and the click and long-press listeners read these back to move
 * the shared cursor. release unregisters the observer and closes the cursor.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class GenreAlbumsAdapter extends BaseAdapter implements OnClickListener{
	
	/**
	 * Shared cursor with album, artist, _ID and album key at indices 0 to 3; adapter methods and
	 * listeners reposition it, so read a row right after moving to it.
	 */
	Cursor cursor;
	private final int coverSize;
	private AlbumArtLoader3 imageLoader;
	private ContentObserver observer;
	Activity activity;
	private LayoutInflater inflater = null;
	ContentResolver resolver;
	final OnLongClickListener coverLongClickListener;
	private final OnLongClickListener rowLongClickListener;
	private final OnClickListener coverClickListener;
	private final String albumSelection;
	private final String[] albumColumns={"album_key"};
	
    public GenreAlbumsAdapter(Activity a, int genre, PlaybackService service){
    	
    	
    	// Matches albums whose _ID is the album_id of any audio row mapped to the genre bound to
    	// the single ? argument.
    	albumSelection="album_info._id IN (SELECT (audio_meta.album_id) album_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?)";
      	coverLongClickListener=new AlbumCoverLongClickRelay(this);
    	activity=a;
    	inflater=activity.getLayoutInflater();
    	resolver=a.getContentResolver();
    	// resolver must be set before this call because queryAlbums reads it.
    	cursor=queryAlbums( genre);
        
        // The observer watches all external audio media, descendants included, and its Handler
        // delivers changes on the looper of the thread running this constructor.
        observer=new AlbumsChangeObserver(this, new Handler(), genre, a);
        a.getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);		
    	
	    // 110 dp converted to pixels for the current density, e.g. 220 px at density 2.0.
	    coverSize=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110.0f, a.getResources().getDisplayMetrics());
        imageLoader=new AlbumArtLoader3(a, false);
        coverClickListener=new AlbumPlayClickListener(this, service);
        
        rowLongClickListener=new AlbumLongClickListener2(this, service, a);
        
    
	}
    
    /**
     * Unregisters the observer, closes the cursor and drops references; the adapter must not draw
     * or handle clicks afterwards, since the cursor stays closed.
     */
    final void release(Activity a){
    	if(observer!=null){
			a.getContentResolver().unregisterContentObserver(observer);
		}
		if(cursor!=null){
			cursor.close();
		}
		observer=null;
		inflater=null;
		activity=null;
		resolver=null;
        if(imageLoader!=null){
        	imageLoader.release();
        	imageLoader=null;
        }
    	
    }
    
    public final void clearImageCache(){
    	if(imageLoader!=null){
    		imageLoader.clearCache();
    	}
    }

    // Collects the album keys of the genre, then loads those albums.
    Cursor queryAlbums(int genre) {
    	Uri contentUri=MediaStore.Audio.Albums.getContentUri("external");
    	String[] selectionArgs=new String[]{String.valueOf(genre)};
		Cursor songsCursor = resolver.query(contentUri, albumColumns, albumSelection, selectionArgs, null);
	
		StringBuilder builder=new StringBuilder();
		
		builder.append("album_key IN (");
		// Each key is wrapped in single quotes with inner quotes doubled, e.g. keys x and a'b give
		// album_key IN ('x','a''b'); with no keys the list is empty.
		for(int i=0;i<songsCursor.getCount();i++){
			songsCursor.moveToPosition(i);
			builder.append("'"+songsCursor.getString(0).replaceAll("'", "''")+"'");
			if(i<(songsCursor.getCount()-1)){
				builder.append(",");
			}
			
		}
		builder.append(")");
		songsCursor.close();
		
		final String[] columns = { MediaStore.Audio.Albums.ALBUM, "artist",
				MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_KEY };
		
		// Rows are sorted by album key, and no selection args are needed because the keys are
		// inlined.
		Cursor mCursor=resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
	            columns, builder.toString(), null, MediaStore.Audio.Albums.ALBUM_KEY);
		return mCursor;
	 
	}
    	

    /*(non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
	@Override
	public final int getCount() {
		return cursor.getCount();
	}
	
	/*(non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(final int position) {
		// Returns the shared cursor itself, moved to the position.
		cursor.moveToPosition(position);
		return cursor;
	}
	
	/*(non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(final int position) {
		return position;
	}

	
	
	/*(non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {

		View vi=convertView;
		final AlbumViewHolder holder;
		if(convertView==null){
			vi=inflater.inflate(R.layout.albums_listview, parent, false);
			holder=new AlbumViewHolder(this);
			holder.artistView=(TextView) vi.findViewById(R.id.TextView_rowartist);
			holder.songView=(TextView) vi.findViewById(R.id.TextView_rowsong);
	        holder.songView.setTypeface(app.obdevan.and.wpmusic.FontManager.regularTypeface);
	        holder.artistView.setTypeface(app.obdevan.and.wpmusic.FontManager.regularTypeface);
	        holder.artistView.setTextColor(ThemeColors.dimWhite);
			holder.coverView=vi.findViewById(R.id.ImageView_album);
			holder.coverView.setOnClickListener(coverClickListener);
	
			holder.metaContainer=vi.findViewById(R.id.metacontainer);
			
			holder.metaContainer.setOnClickListener(this);
			holder.metaContainer.setOnLongClickListener(rowLongClickListener);
			// A long press on the cover is relayed to the meta container, so both open the album
			// menu.
			holder.coverView.setOnLongClickListener(coverLongClickListener);
			
			vi.setTag(holder);
		}else{
			holder=(AlbumViewHolder) vi.getTag();
		}
		
		cursor.moveToPosition(position);
		
		holder.songView.setText(cursor.getString(0));
	    holder.artistView.setText(cursor.getString(1));
	    
	    // The row position is read by onClick and AlbumLongClickListener2; the cover gets the
	    // album _ID for AlbumPlayClickListener.
	    holder.metaContainer.setTag(position);
	    holder.coverView.setTag(cursor.getInt(2));
    	imageLoader.setArtwork(cursor.getInt(2), holder.coverView, coverSize);
        return vi;
	}
	
	@Override
	public final void onClick(final View view) {//For album clicks
		// The local Intent shadows the activity field, so the field is reached as this.activity.
		Intent activity=new Intent(this.activity.getApplicationContext(), AlbumSelected.class);
		Bundle bundle=null;
		// A position the cursor cannot reach starts nothing.
		if(cursor.moveToPosition((Integer)view.getTag())){
			bundle=new Bundle();
				bundle.putString("albumkey", cursor.getString(3));
				bundle.putString("album", cursor.getString(0));
				bundle.putString("artist", cursor.getString(1));
				activity.putExtras(bundle);
			
			this.activity.startActivity(activity);
		}
	}
    
    /**
     * Returns the _ID of the first playlist named exactly name, or -1 when none matches or the
     * query yields no cursor.
     */
    static int findPlaylistId(String name, Context context){
		ContentResolver resolver=context.getContentResolver();
		String[] playListColumns = new String[] { MediaStore.Audio.Playlists._ID };
		String[] selectionArgs=new String[]{name};
		Cursor cursor=resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playListColumns, MediaStore.Audio.Playlists.NAME+"=?", selectionArgs, MediaStore.Audio.Playlists.NAME);
		if(cursor!=null){
			cursor.moveToFirst();
			int id=-1;
			// On no match the cursor is empty, so isAfterLast is true and -1 stays.
			if(!cursor.isAfterLast()){
				id=cursor.getInt(0);
			}
			
			cursor.close();
			return id;
		}else{
			return -1;
		}
	}
}
