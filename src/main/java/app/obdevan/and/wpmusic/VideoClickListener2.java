/*
 * Overlay play button on the preview: forwards its tap to the video, so both taps go through
 * PreviewClickListener's play and pause toggle.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.VideoView;

final class VideoClickListener2 implements View.OnClickListener {

	final EpisodeLongClickListener owner;
	final private VideoView video;
	
	VideoClickListener2(EpisodeLongClickListener ownerRef,
			VideoView video) {
		owner = ownerRef;
		this.video = video;
	}

	@Override
	public final void onClick(View v) {
		video
				.performClick();
	}

}
