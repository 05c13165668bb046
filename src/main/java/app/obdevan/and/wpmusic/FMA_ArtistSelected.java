/*
 * Reuses the curator album screen for one artist, changing only the title extra and the album
 * request.
 */
package app.obdevan.and.wpmusic;

import android.net.Uri;

/** A free-music artist's albums (extras artist_id, artist_name); a tapped album opens FMA_AlbumSelected. */
public class FMA_ArtistSelected extends FMA_CuratorSelected {
	{
		// This initializer runs after the parent's field initializers, so it replaces
		// "curator_title" before onCreate reads the header text.
		titleExtra = "artist_name";
	}

	@Override
	String albumsUrl() {
		// Swaps the curator parameter at the end of the base request for the artist parameter,
		// then appends the encoded artist id.
		return ALBUMS_URL.replace("curator_handle=", "artist_id=") + Uri.encode(getIntent().getStringExtra("artist_id"));
	}
}
