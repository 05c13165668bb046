/*
 * Creating the scanner starts its own thread. That thread lists the lyrics folder, keeps the .zpl
 * files in sorted order and posts the list to the UI thread. There the list replaces
 * MeWantLyrics.items and the adapter is refreshed.
 */
package app.obdevan.and.wpmusic;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the saved lyric files (Artist####Song.zpl) off the UI thread and hands them to the lyrics
 * manager's list.
 */
final class LyricsScanner implements Runnable {
	final MeWantLyrics activity;

	LyricsScanner(MeWantLyrics activity) {
		this.activity = activity;
		new Thread(this).start();
	}

	@Override
	public final void run() {
		File[] files = LyricsGetter.lyricsDir().listFiles();
		final ArrayList<File> found = new ArrayList<File>();
		// A missing or unreadable folder gives null. An empty list is still posted, so items stops
		// being null.
		if (files != null) {
			// Sorting by path orders the files by artist, since each name starts with the artist.
			Arrays.sort(files);
			for (File f : files)
				if (f.getName().endsWith(".zpl"))
					found.add(f);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.items = found;
				activity.adapter.notifyDataSetChanged();
			}
		});
	}
}
