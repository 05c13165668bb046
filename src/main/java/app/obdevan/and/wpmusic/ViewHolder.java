package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of one video list row
 **/
final class ViewHolder {
	
	View artView;
	TextView artistView;
	TextView songView;
	final VideoListAdapter adapter;
	/**
	 * Stored as the row's tag so recycled rows reuse these lookups.
	 */
	ViewHolder(VideoListAdapter adapter){
		this.adapter = adapter;
	}
}
