/*
 * Walks the music folder recursively in the background, collecting every file path. Then, on the
 * main thread, it passes all the paths to MediaScannerConnection.scanFile and shows a toast with
 * their count. The folder comes from the "musicfolder" preference and defaults to the public Music
 * directory.
 */
package app.obdevan.and.wpmusic;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;
import java.util.ArrayList;

/** Hands every file under the songs folder ("musicfolder") to the media scanner, then reports the count. */
final class BackgroundSyncTask extends AsyncTask<Void, Void, String[]> {
	final SettingsActivity settings;

	BackgroundSyncTask(final SettingsActivity settings) {
		this.settings = settings;
	}

	@Override
	protected final String[] doInBackground(final Void... params) {
		final ArrayList<String> paths = new ArrayList<String>();
		collect(new File(settings.prefs.getString("musicfolder",
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath())), paths);
		return paths.toArray(new String[paths.size()]);
	}

	private static void collect(final File dir, final ArrayList<String> paths) {
		final File[] files = dir.listFiles();
		// listFiles gives null for a missing or unreadable folder, which is skipped, so a bad
		// preference yields zero files.
		if (files != null)
			for (File f : files)
				if (f.isDirectory())
					collect(f, paths);
				else
					paths.add(f.getAbsolutePath());
	}

	@Override
	protected final void onPostExecute(final String[] paths) {
		// Every file is passed, media or not, with no MIME types and no completion callback.
		MediaScannerConnection.scanFile(settings.getApplicationContext(), paths, null, null);
		WPToast.makeText(settings.getApplicationContext(), paths.length + " " + settings.getString(R.string.files), Toast.LENGTH_SHORT).show();
	}
}
