/*
 * Confirm handler for deleting a video. It removes the file named by the cursor's DATA column,
 * then deletes the media store row whose _ID equals the adapter's selectedId, and closes the
 * dialog.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.MediaStore;

import java.io.File;

final class DeleteVideoListener implements DialogInterface.OnClickListener{
	
	private final Activity activity; // Input activity
	
	final VideoMenuListener menu;
	
	DeleteVideoListener(VideoMenuListener menu, Activity activity){
		this.menu = menu;
    	this.activity = activity;
    }
	public final void onClick(DialogInterface dialog, int which) {
		// Relies on the adapter cursor still resting on the row the long press selected.
		File file = new File(menu.adapter.cursor.getString(5));
        if(file.exists()) file.delete();
        String selection = MediaStore.Video.VideoColumns._ID+" IN ("+menu.adapter.selectedId+")";
        activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection, null);
		dialog.cancel();
	}
}
