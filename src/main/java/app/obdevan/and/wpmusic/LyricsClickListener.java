/*
 * Opens a dialog for the tapped row, titled with the row's text and holding the whole lyric file
 * read as UTF-8.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.AdapterView;

import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Shows the chosen lyric file's text.
 */
final class LyricsClickListener implements AdapterView.OnItemClickListener {
	final MeWantLyrics activity;

	LyricsClickListener(MeWantLyrics activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = (File) activity.adapter.getItem(position);
		WPDialog dialog = new WPDialog(activity);
		// The title reuses the adapter's "Song - Artist" text rather than parsing the file name
		// again.
		dialog.setTitle(((android.widget.TextView) view).getText());
		// Any read failure, such as a file deleted in the meantime, shows the error string as the
		// message instead.
		try {
			dialog.setMessage(FileUtils.readFileToString(file, "UTF-8"));
		} catch (Exception e) {
			dialog.setMessage(activity.getString(R.string.error_reading_tags));
		}
		dialog.setCancelable(true);
		dialog.show();
	}
}
