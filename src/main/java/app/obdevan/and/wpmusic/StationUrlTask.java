/*
 * Fetches the playlist text from a station's url in the background and parses it on the UI thread.
 * When the playlist has at least one entry, it stops any playback, plays the first field of the
 * first entry and opens RadioActivity with the station's name, bitrate and that address. When
 * there are no entries, the loading dialog is closed and a connection-error toast is shown; any
 * exception only closes the dialog.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class StationUrlTask extends AsyncTask<Integer, Integer, String> {
	final RadioStationPicker picker;
	private int position;
	StationUrlTask(final RadioStationPicker picker) { this.picker = picker; }

	@Override
	protected String doInBackground(Integer... id) {
		String text = null;
		try {
			// The position is saved in a field because onPostExecute receives only the fetched
			// text and needs the position to look the station up again.
			position = id[0]; 
			// Any failure here leaves text null, and onPostExecute then hands that null to the
			// parser.
			text = MediaUtils.fetchPlaylistText(picker.stations.get(id[0]).url);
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
				bundle.putString("name", picker.stations.get(position).name);
				bundle.putString("bitrate", picker.stations.get(position).bitrate);
				bundle.putString("url", fields[0][0]);
				intent.putExtras(bundle);
				if(picker.playbackService.isPlayingNow())
					picker.playbackService.stopPlayback();
				picker.playbackService.playStream(fields[0][0], picker.stations.get(position).name);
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
