/*
 * On a long press, shows the file's properties as HTML from MeWantLyrics.describeFile, with Cancel
 * and Delete buttons. Delete removes the file and, only if that succeeds, its entry in the shared
 * items list.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

/**
 * Shows a lyric file's properties, with a button that deletes it.
 */
final class LyricsLongClickListener implements AdapterView.OnItemLongClickListener {
	final MeWantLyrics activity;

	LyricsLongClickListener(MeWantLyrics activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Declared final so the delete button's listener can reach the same File object that the
		// items list holds.
		final File file = (File) activity.adapter.getItem(position);
		WPDialog dialog = new WPDialog(activity);
		dialog.setTitle(activity.getString(R.string.properties).toUpperCase());
		dialog.setMessage(Html.fromHtml(activity.describeFile(file)));
		dialog.setCancelable(true);
		dialog.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
		dialog.setPositiveButton(R.string._delete, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
				// The row is removed only when the file is really gone, so a failed delete keeps
				// the list and the disk in step. notifyDataSetChanged redraws the list without a
				// rescan.
				if (file.delete()) {
					activity.items.remove(file);
					activity.adapter.notifyDataSetChanged();
				}
			}
		});
		dialog.show();
		// Returning true consumes the press, so the item's normal click does not also open the
		// lyrics.
		return true;
	}
}
