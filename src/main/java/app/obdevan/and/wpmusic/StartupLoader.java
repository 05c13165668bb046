/*
 * Pairs each label string, lowercased, with the screen name at the same index in SCREENS, so the
 * two arrays must keep the same length and order. The list is built on the calling thread and set
 * on xtrasList on the UI thread, and the adapter is skipped if xtrasList is null by then.
 */
package app.obdevan.and.wpmusic;

/**
 * Fills the extras list with the app's other screens.
 */
final class StartupLoader implements Runnable {
	final MainHome home;
	private static final int[] LABELS = { R.string.recently_added, R.string.most_played, R.string.most_loved,
			R.string.live_events, R.string.free_music_archive, R.string.album_shuffle, R.string.plugins };
	private static final String[] SCREENS = { "RecentlyAddedSongs", "MostPlayedSongs", "LovedSongs", "EventsHome",
			"FMA_Higligths", "ShuffleGame", "PluginsHome" };

	StartupLoader(MainHome home) {
		this.home = home;
	}

	@Override
	public final void run() {
		final DataCache extras = new DataCache();
		for (int i = 0; i < LABELS.length; i++)
			extras.add(home.getString(LABELS[i]).toLowerCase(), SCREENS[i]);
		home.runOnUiThread(new Runnable() {
			public void run() {
				if (home.xtrasList != null)
					home.xtrasList.setAdapter(extras.adapter(home));
			}
		});
	}
}
