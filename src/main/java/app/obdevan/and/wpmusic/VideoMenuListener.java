/*
 * Acts on the choice made in the video long-press menu, reading the adapter cursor that the
 * long-press listener left on the selected row. Index 0 opens a delete confirmation whose buttons
 * go to DeleteVideoListener and DialogCancelListener. Indexes 1 and 2 both show a read-only text
 * with path, resolution, aspect ratio, duration and file size.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.widget.EditText;

import com.taltelio.android.wp7ui.widget.WPDialog;
import app.obdevan.customview.CustomAlertDialog;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Handles the options of the menu shown on a video list item long click
 */
final class VideoMenuListener implements DialogInterface.OnClickListener{
	
	private final Activity activity; // Input activity
	
	final VideoListAdapter adapter;
	
	VideoMenuListener(VideoListAdapter adapter, Activity activity){
		this.adapter = adapter;
    	this.activity = activity;
    }
	public final void onClick(DialogInterface dialog, int which) {
		
		switch(which){
    	case 0:
    		   // Only offer deletion while the cursor still points at the selected video
    		if(adapter.selectedId == adapter.cursor.getInt(4)){
    			WPDialog alert = new WPDialog(activity);
	    		alert.setTitle(activity.getString(R.string._delete_video).toUpperCase()+"?");
				GregorianCalendar cal = new GregorianCalendar();
				// DATE_ADDED holds seconds, so it is multiplied by 1000 for Date; 1000000000
				// becomes 1000000000000 milliseconds.
				cal.setTime(new Date(adapter.cursor.getLong(1)*1000));
				StringBuilder sb = new StringBuilder();
				sb.append("<br>");
				sb.append("<b>").append(adapter.cursor.getString(0));
				sb.append("</b>");
				sb.append("<br>");
				sb.append("<font color=\"grey\">");
				sb.append(new Date(adapter.cursor.getLong(1)*1000));
				sb.append("</font>");
				sb.append("<br>");
				alert.setMessage(Html.fromHtml(sb.toString()));
				alert.setCancelable(true);
				alert.setPositiveButton(R.string.OK, new DeleteVideoListener(this, activity));
				alert.setNegativeButton(R.string.cancel, new DialogCancelListener(this));
			alert.show();
    		}
    		break;
    	case 1:
    	case 2:
    		CustomAlertDialog alert;
    		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
    			alert = new CustomAlertDialog(activity);
    		}else{
    			alert = new CustomAlertDialog(activity, (byte) 0);
    		}
    		alert.setTitle(adapter.cursor.getString(0));
    		String path = adapter.cursor.getString(5);
    		// Width and height come from the resolution array shared with the menu dialog, not
    		// from the cursor.
    		int width = adapter.resolution[0];
    		int height = adapter.resolution[1];
    		StringBuilder sb = new StringBuilder();
    		sb.append("<font color='grey'>").append("PATH:").append("</font>").append(" ").append(path);
    		sb.append("<br>");
    		sb.append("<br>");
    		sb.append("<font color='grey'>").append("RES:").append("</font>").append(" ").append(width).append("x").append(height);
    		sb.append("<br>");
    		// The ratio is reduced by aspectRatio, so 1920x1080 shows as 16:9.
    		sb.append("<font color='grey'>").append("RATIO:").append("</font>").append(" ").append(VideoListAdapter.aspectRatio(adapter.resolution[0], adapter.resolution[1]));
    		sb.append("<br>");
    		// The duration is read as a string from durations[0] and parsed as an int before
    		// formatting; a value that is not a number throws NumberFormatException.
    		sb.append("<font color='grey'>").append("DURATION:").append("</font>").append(" ").append(MediaUtils.formatDuration(Integer.valueOf(adapter.durations[0]).intValue()));
    		sb.append("<br>");
    		// The size is measured from the file on disk, not taken from the SIZE column.
    		sb.append("<font color='grey'>").append("SIZE:").append("</font>").append(" ").append(MediaUtils.formatFileSize(new File(adapter.cursor.getString(5)).length()));
    		// The text goes into a disabled EditText, so it can be read but not edited.
    		EditText txt = alert.addEditText("", "", false);
    		txt.setEnabled(false);
    		txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    		txt.setText(Html.fromHtml(sb.toString()));
    		alert.show();
    		break;
    	}
	}
}
