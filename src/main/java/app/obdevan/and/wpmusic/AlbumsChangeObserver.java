/*
 * Refreshes a genre's album list when the media store changes, and closes the screen once the
 * genre has no albums left.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

final class AlbumsChangeObserver extends ContentObserver {
	private final int genreId;
	final GenreAlbumsAdapter albums;
	private final Activity activity;
	 AlbumsChangeObserver(final GenreAlbumsAdapter adapter,
		     final Handler handler, final int genreId, final Activity activity) {
		 super(handler);
		 this.albums=adapter;
		 this.genreId=genreId;
		 this.activity=activity;
	}
	 @Override
	public final void onChange(final boolean selfChange) {
		 super.onChange(selfChange);
	     // The old cursor is closed only after the adapter holds the new one, and then the list is
	     // told to redraw.
	     final Cursor temp=albums.cursor;
	     albums.cursor=albums.queryAlbums(genreId);
	     if(temp!=null){
	    	 temp.close();
	     }
	    albums.notifyDataSetChanged();

	     if(albums.cursor!=null&&albums.cursor.getCount()==0){//Nothing left here
	    	 try{
	    		 // Exceptions thrown while finishing are ignored.
	    		 activity.finish();
	    	 }catch(final Exception e){
	    		 
	    	 }
	     }
	 }
}
