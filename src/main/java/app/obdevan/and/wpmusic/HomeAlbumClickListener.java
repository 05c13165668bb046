/*
 * Reads the tapped row's Bundle tag. With the play_home_albums setting on (it is off by default),
 * the album's id is queued on the playback service; otherwise the album screen opens with the
 * Bundle as its extras.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * A home album row opens its album in AlbumSelected, or plays it when "play home albums" is on.
 * The row's tag holds AlbumSelected's extras.
 */
final class HomeAlbumClickListener implements View.OnClickListener {
	final MainHome home;

	HomeAlbumClickListener(MainHome home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		Bundle album = (Bundle) v.getTag();
		if (home.prefs.getBoolean("play_home_albums", false))
			home.playbackService.enqueueAlbum(album.getInt("id"));
		else
			home.startActivity(new Intent(home, AlbumSelected.class).putExtras(album));
	}
}
