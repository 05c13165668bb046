/*
 * Holds one pending AlbumArtLoader3 load: the album id, the target view, and the square size in
 * pixels to decode.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class ArtRequest {
	    final AlbumArtLoader3 owner;
	    final int albumId;
	    View view;
	    final int size;

	    ArtRequest(AlbumArtLoader3 artLoader, int param, View v, int i) {
	        owner = artLoader;
	        albumId = param;
	        view = v;
	        size = i;
	    }
	}
