/*
 * Starts playback of an album when its cover is tapped, and opens the player screen only if the
 * service accepts the album.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class AlbumPlayClickListener implements OnClickListener {

	final private GenreAlbumsAdapter adapter;
	private final PlaybackService playbackService;
	AlbumPlayClickListener(final GenreAlbumsAdapter adapter, final PlaybackService service) {
		this.adapter = adapter;
		playbackService=service;
	}

	@Override
	public final void onClick(final View view) {
		try {
			// The cover's tag holds the album _ID set in getView; a tag that fails to parse, or
			// any other exception, is swallowed and nothing opens.
			final int pos=Integer.valueOf(String.valueOf(view.getTag()));
			// The player opens only when enqueueAlbum reports success.
			if(playbackService.enqueueAlbum(pos)){
				adapter.activity.startActivity(new Intent(
							adapter.activity, PlayerActivity.class));
			}
			
		}catch(final Exception e){
			
		}
	}

}
