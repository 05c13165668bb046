/*
 * A tap opens the artist screen, passing the home screen's lastArtist as the artist extra.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

/**
 * The history picture opens the last played artist.
 */
final class HistoryClickListener implements View.OnClickListener {
	final MainHome home;

	HistoryClickListener(MainHome home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		home.startActivity(new Intent(home, ArtistSelected.class)
				.putExtra("artist", home.lastArtist));
	}
}
