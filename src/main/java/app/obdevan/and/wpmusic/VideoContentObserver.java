/*
 * Keeps the video list adapter in step with the media store. On any change under the video URI it
 * closes the adapter's cursor and reruns the constructor's query, with the same directory filter
 * and newest-first order. It then resets the empty flag and message and tells the list to redraw.
 */
package app.obdevan.and.wpmusic;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * Content Observer class that reloads the video list
 * when the media store changes
 */
final class VideoContentObserver extends ContentObserver {
	
	final VideoListAdapter adapter;
	public VideoContentObserver(VideoListAdapter adapter, Handler handler) {
		super(handler);
		this.adapter = adapter;
	}

	/**
	 * Changes made by this app, such as a deletion from the video menu, also trigger a reload.
	 */
	public final boolean deliverSelfNotifications() {
		return true;
	}

	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Holds the lock on the adapter's application context while the cursor is swapped.
		synchronized(adapter.context){
			if(adapter.cursor!=null) adapter.cursor.close();
			if(adapter.directory!=null){
				 adapter.cursor = adapter.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						 												 adapter.projection, MediaStore.Video.Media.DATA+" LIKE ?",
						 												 new String[]{adapter.directory+"/%"},
						 												 MediaStore.Video.Media.DATE_ADDED+" DESC");
		         adapter.emptyMessage = adapter.context.getString(R.string.no_videos_found)+" at directory: "+adapter.directory;
		        	
		         }else{
				 adapter.cursor = adapter.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				    												adapter.projection, null, null,
				    												MediaStore.Video.Media.DATE_ADDED+" DESC");
		        	 adapter.emptyMessage = adapter.context.getString(R.string.no_videos_found_all);
		         }
		       // A null cursor or one with zero rows sets empty.
		       adapter.empty = (adapter.cursor==null)||(adapter.cursor.getCount()==0);
		       adapter.notifyDataSetChanged();
		}
	}
}
