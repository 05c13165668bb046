/*
 * Lists the media store's non-empty genres that have at least one mapped track, sorted by name.
 * Each row's title and play icon are tagged with the genre _ID as a string. Tapping the title
 * opens GenresSelected with that id and name, the icon goes to NowPlayingClickListener, and a long
 * press goes to GenreLongClickListener. The adapter keeps only the application context, so the
 * screen it starts needs a new-task flag.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class GenresAdapter2 extends BaseAdapter implements OnClickListener,
		OnTouchListener {
	
	Cursor cursor;

	private OnClickListener playClickListener;
	Context context;
	private LayoutInflater inflater = null;
	int position;
	String genreName;
	final DialogInterface.OnClickListener genreDialogListener;
	private final OnLongClickListener rowLongClickListener;
	
	public GenresAdapter2(final Activity a, final PlaybackService service) {
		context=a.getApplicationContext();
		inflater = a.getLayoutInflater();
		final Uri contentUri=MediaStore.Audio.Genres.getContentUri("external");
		final String[] columns=new String[] { MediaStore.Audio.Genres.NAME, MediaStore.Audio.Genres._ID };
		// The selection keeps genres whose name matches a genre joined to at least one
		// audio_genres_map row; NULLIF turns an empty name into NULL so that genre is dropped.
		cursor=context.getContentResolver().query(contentUri,
				columns, " audio_genres.name IN (SELECT audio_genres.name FROM audio_genres JOIN audio_genres_map ON audio_genres_map.genre_id=audio_genres._id AND NULLIF( audio_genres.name, '') IS NOT NULL)", null, MediaStore.Audio.Genres.NAME);
		playClickListener=new NowPlayingClickListener(this, service);
		
		genreDialogListener=new GenreOptionsClickListener(this, service, a);
			
		rowLongClickListener=new GenreLongClickListener(this, a);
	}
	
	/**
	 * Closes and nulls the cursor, after which getCount reports 0.
	 */
	final void release(){
		if(cursor!=null){
			cursor.close();
		}
		context=null;
		playClickListener=null;
		cursor=null;
		inflater = null;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// A null cursor, as after release, counts as an empty list.
		return cursor != null ? cursor.getCount() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(final int position) {
		this.cursor.moveToPosition(position);
		return cursor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(final int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {

		View vi = convertView;
		final GenreItemViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.row_genres, parent, false);
			// Views are inflated and listeners attached only for new rows; recycled rows reuse the
			// holder from their tag and only get new text and tags below.
			holder = new GenreItemViewHolder(this, (byte) 0);
			holder.titleView = (TextView) vi.findViewById(R.id.row1);
			holder.iconView = (ImageView) vi.findViewById(R.id.ImageView_rowplay);
			holder.titleView.setTypeface(app.obdevan.and.wpmusic.FontManager.regularTypeface);
			holder.titleView.setOnClickListener(this);
			holder.titleView.setOnTouchListener(this);
			holder.iconView.setOnClickListener(playClickListener);
			holder.titleView.setOnLongClickListener(rowLongClickListener);
			vi.setTag(holder);
		} else {
			holder = (GenreItemViewHolder) vi.getTag();
		}

		cursor.moveToPosition(position);
		// The _ID comes out as text, and onClick parses it back with Integer.valueOf, e.g. "17" to
		// 17.
		holder.iconView.setTag(cursor.getString(1));
		holder.titleView.setText(cursor.getString(0));
		holder.titleView.setTag(cursor.getString(1));
		

		return vi;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View view) {
		final Intent activity = new Intent(context, GenresSelected.class);
		// Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
		activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final Bundle bundle = new Bundle();

		bundle.putInt("id", Integer.valueOf(view.getTag().toString()));
		// findViewWithTag checks the view itself first, and the clicked title carries that tag, so
		// this reads the tapped genre's name.
		bundle.putString("genre", ((TextView) view.findViewWithTag(view
				.getTag())).getText().toString());
		activity.putExtras(bundle);
		context.startActivity(activity);
	}
	
	/**
	 * Returns the _ID of the first playlist named exactly name in name order, or -1 when none
	 * matches or no cursor comes back.
	 */
	static int findPlaylistId(String name, Context context){
		ContentResolver resolver=context.getContentResolver();
		String[] playListColumns = new String[] { MediaStore.Audio.Playlists._ID };
		String[] selectionArgs=new String[]{name};
		Cursor cursor=resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playListColumns, MediaStore.Audio.Playlists.NAME+"=?", selectionArgs, MediaStore.Audio.Playlists.NAME);
		if(cursor!=null){
			cursor.moveToFirst();
			int id=-1;
			// For an empty result moveToFirst fails and isAfterLast holds, so id stays -1.
			if(!cursor.isAfterLast()){
				id=cursor.getInt(0);
			}
			
			cursor.close();
			return id;
		}else{
			return -1;
		}
	}
	/*(non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the title's click and long-click
		// listeners still fire.
		return false;
	}
}
