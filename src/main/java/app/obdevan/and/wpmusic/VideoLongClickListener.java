/*
 * Opens the per-video menu on a long press. It moves the adapter cursor to the pressed row, stores
 * that row's id in selectedId, and shows a dialog whose choices go to the adapter's
 * VideoMenuListener.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import app.obdevan.customview.CustomAlertDialog;

/**
 * A class that handles video list item on long click
 */
final class VideoLongClickListener implements AdapterView.OnItemLongClickListener{
	
	private final Activity activity;
	final VideoListAdapter adapter;
	
	VideoLongClickListener(VideoListAdapter adapter, Activity activity){
		this.adapter = adapter;
		this.activity = activity;
	}
	
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// The position check skips the placeholder row of an empty list.
		if((adapter.cursor!=null)&&(adapter.cursor.getCount()>position)){
		CustomAlertDialog alert;
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
			alert = new CustomAlertDialog(activity);
		}else{
			alert = new CustomAlertDialog(activity, (byte) 0);
		}
		// The cursor is left on this row, where VideoMenuListener and DeleteVideoListener read it
		// later.
		adapter.cursor.moveToPosition(position);
			adapter.selectedId = adapter.cursor.getInt(4);
			alert.setTitle(adapter.cursor.getString(0));
			String [] choices;
			// Index 0 is delete and index 1 is info, matching the cases in VideoMenuListener.
			choices = new String[]{activity.getString(R.string.delete_), activity.getString(R.string.info)};
			alert.setVideoItems(adapter.selectedId, choices, adapter.menuListener, adapter.durations, adapter.resolution);
			alert.show();
		}
		// Returning true consumes the press, so the item click does not also start playback.
		return true;
	}

}
