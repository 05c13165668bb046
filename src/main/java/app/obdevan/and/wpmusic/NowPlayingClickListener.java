package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

final class NowPlayingClickListener implements View.OnClickListener {

	final GenresAdapter2 adapter;
	private final PlaybackService service;

	NowPlayingClickListener(final GenresAdapter2 adapter, final PlaybackService service) {
		this.adapter = adapter;
		this.service = service;
	}

	@Override
	public final void onClick(View v) {
		try {
			// The tag holds the genre id as a string. Any failure here is swallowed, and the
			// player opens only when enqueueGenre returns true.
			if (service.enqueueGenre(Integer.valueOf((String) v.getTag())))
				adapter.context.startActivity(new Intent(adapter.context, PlayerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
		}
	}

}
