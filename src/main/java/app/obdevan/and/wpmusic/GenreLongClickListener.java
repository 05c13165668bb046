/*
 * On a long press of a genre row, stores the row's tag as the adapter's position and its text as
 * the genre name, then opens a three-choice dialog whose clicks go to the adapter's genre dialog
 * listener.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import app.obdevan.customview.CustomAlertDialog;

final class GenreLongClickListener implements View.OnLongClickListener {

	final GenresAdapter2 adapter;
	private final Activity activity;

	GenreLongClickListener(final GenresAdapter2 adapter, final Activity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
  public final boolean onLongClick(final View v) {
			// The tag must be a numeric string; any other text makes Integer.valueOf throw
			// NumberFormatException.
			adapter.position = Integer.valueOf((String) v.getTag());
			adapter.genreName = ((TextView) v).getText().toString();
			final CustomAlertDialog alert = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? new CustomAlertDialog(activity) : new CustomAlertDialog(activity, (byte) 0);
			final String[] choices = { adapter.context.getString(R.string.add_to_now_playing), adapter.context.getString(R.string.add_to_playlist_), adapter.context.getString(R.string.rename_genre) };
			alert.setTitle(adapter.genreName);
			alert.setItems(choices, adapter.genreDialogListener);
			alert.show();
			// Returning true marks the long press as consumed.
			return true;
	}

}
