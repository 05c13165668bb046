/*
 * Fetches a search result's playlist text in the background and parses it on the UI thread. When
 * the playlist has at least one entry, it stops any playback, plays the first field of the first
 * entry through the picker's playback service and opens RadioActivity with the name, bitrate and
 * that address. When there are no entries, the loading dialog is closed and a connection-error
 * toast is shown; any exception also closes the dialog.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class SearchStationUrlTask extends AsyncTask<Integer, Integer, String> {
	final RadioStationSearchPicker picker;
	private int position;
	SearchStationUrlTask(final RadioStationSearchPicker picker) { this.picker = picker; }

	@Override
	protected String doInBackground(Integer... id) {
		String text = null;
		try {
			// The position is kept in a field because onPostExecute receives only the fetched
			// text.
			position = id[0]; 
			// If the fetch fails, text stays null and that null is passed to the parser in
			// onPostExecute.
			text = MediaUtils.fetchPlaylistText(picker.results.get(id[0]).link);
		}
		catch(Exception e) { }
		return text;
	}


	@Override
	protected final void onPostExecute(final String playlistText) {

		try {
			PlaylistParser parser = new PlaylistParser(playlistText);
			String[][] fields = parser.getEntries();

			if(fields == null || parser.count == 0) {
				picker.dialog.cancel();
				WPToast.makeText(picker, R.string.connection_error, Toast.LENGTH_SHORT).show();
			}
			else {
				Intent intent = new Intent(picker, RadioActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", picker.results.get(position).name);
				bundle.putString("bitrate", picker.results.get(position).bitrate);
				bundle.putString("url", fields[0][0]);
				intent.putExtras(bundle);
				if(picker.playbackService.isPlayingNow())
					picker.playbackService.stopPlayback();
				picker.playbackService.playStream(fields[0][0], picker.results.get(position).name);
				picker.dialog.cancel();
				picker.startActivity(intent);
			}
		}
		catch (Exception e) {
			if(picker.dialog != null)
				picker.dialog.cancel();
		}
	}
}
