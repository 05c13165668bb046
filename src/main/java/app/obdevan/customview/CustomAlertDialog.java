/*
 * AlertDialog.Builder subclass that remembers the title passed to setTitle so setVideoItems can
 * extend it. It builds a vertical layout on demand and sets it as the dialog's view when the first
 * text field is added. setVideoItems reads one media-store row for the video id, then sets the
 * extended title and the item list.
 */
package app.obdevan.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Alert dialog builder in the app's dark style, with text fields and a video menu. */
public class CustomAlertDialog extends AlertDialog.Builder {
	private LinearLayout fields;
	private CharSequence title;

	public CustomAlertDialog(Context context) {
		super(context);
	}

	public CustomAlertDialog(Context context, byte unused) {
		// The byte argument only selects the device-default dark alert theme.
		super(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
	}

	@Override
	public AlertDialog.Builder setTitle(CharSequence title) {
		// Kept because the builder offers no way to read the title back.
		this.title = title;
		return super.setTitle(title);
	}

	public final EditText addEditText(String text, String hint) {
		return addEditText(text, hint, true);
	}

	/** Adds a text field under the ones already added, and returns it. */
	public final EditText addEditText(String text, String hint, boolean singleLine) {
		if (fields == null) {
			fields = new LinearLayout(getContext());
			fields.setOrientation(LinearLayout.VERTICAL);
			// The padding values are raw pixels.
			fields.setPadding(24, 8, 24, 8);
			setView(fields);
		}
		final EditText e = new EditText(getContext());
		e.setText(text);
		e.setHint(hint);
		e.setSingleLine(singleLine);
		fields.addView(e);
		return e;
	}

	/**
	 * The menu of a video: the items under a title that adds the video's duration and its
	 * resolution when known. The duration (ms) goes into durations[0], the width and height into
	 * resolution, for the video's info.
	 */
	public final void setVideoItems(int videoId, String[] items, DialogInterface.OnClickListener listener,
			String[] durations, int[] resolution) {
		// Starts from the last title set; a null title gives an empty start.
		final StringBuilder t = new StringBuilder(title == null ? "" : title);
		final Cursor c = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION},
				MediaStore.Video.Media._ID + "=?", new String[] {String.valueOf(videoId)}, null);
		if (c != null) {
			if (c.moveToFirst()) {
				durations[0] = String.valueOf(c.getLong(0));
				t.append("\n").append(DateUtils.formatElapsedTime(c.getLong(0) / 1000));
				// String.valueOf turns a null resolution into "null", which splits into one part,
				// so resolution is left as it was. Example: "1920x1080" gives 1920 and 1080.
				final String[] wh = String.valueOf(c.getString(1)).split("x");
				if (resolution != null && wh.length == 2) {
					resolution[0] = Integer.parseInt(wh[0]);
					resolution[1] = Integer.parseInt(wh[1]);
				}
			}
			c.close();
		}
		// A width from an earlier call, or one preset by the caller, still shows when the query
		// gave none.
		if (resolution != null && resolution[0] > 0)
			t.append("  ").append(resolution[0]).append('x').append(resolution[1]);
		setTitle(t.toString());
		setItems(items, listener);
	}
}
