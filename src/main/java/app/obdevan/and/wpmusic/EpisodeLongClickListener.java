/*
 * Long-press handler for episode rows: it opens a dialog titled with the episode name. Its
 * positive button downloads the episode or, if a file for it already exists, plays it. Unless the
 * episode is marked noPreview, the dialog also holds a small video preview of the local file or
 * the link. The preview listeners share one VideoView, one overlay button and one PreviewTimer,
 * and dismissing or cancelling the dialog stops playback and the timer.
 */
package app.obdevan.and.wpmusic;

import android.app.DownloadManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

final class EpisodeLongClickListener implements View.OnLongClickListener {
	final PodcastURLSelected podcast;
	EpisodeLongClickListener(PodcastURLSelected podcastURLSelected) {

		podcast = podcastURLSelected;
	}

	public final boolean onLongClick(View v) {

		// v.getId() is the row's list position, set by EpisodeAdapter2.
		EpisodeItem item = podcast.episodeState.podcast.episodes
				.get(v.getId());
		WPDialog dialog = new WPDialog(podcast, podcast.fullscreenEnabled);
		dialog.setTitle(("" + Html.fromHtml(item.title)).toUpperCase());
		dialog.setCanceledOnTouchOutside(true);
		Boolean exists = false;
		File f = null;
		try {
			// Rebuilds the same folder, podcast subfolder and file name that DownloadClickListener
			// gives the download, so the existence check looks where that file would be saved.
			String furl = Uri.parse(item.url).getLastPathSegment();
			// A last segment without a dot throws here, leaving exists false and f null, so the
			// download button is offered.
			furl = ViewCleaner.sanitizeFileName(item.title)
					+ furl.substring(furl.lastIndexOf("."), furl.length());
			try {
				f = new File(Environment.getExternalStorageDirectory()
						+ File.separator
						+ ViewCleaner.downloadDirs[podcast.prefs.getInt(
								"pod_down_loc", 0)]
						+ File.separator
						+ ViewCleaner
								.sanitizeFileName(podcast.episodeState.podcast.title),
						furl);
			} catch (final Exception e) {
				// A failure while building the path returns false, so no dialog opens and the long
				// press is not consumed.
				e.printStackTrace();
				return false;
			}
			exists = f.exists();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (!exists) {
			final DownloadManager downloadManager = (DownloadManager) podcast
					.getSystemService(podcast.DOWNLOAD_SERVICE);
			dialog.setPositiveButton(R.string.download,
					new DownloadClickListener(this, v, downloadManager));
		} else {
			dialog.setPositiveButton(R.string.play, new PlayClickListener(this,
					v));
		}
		dialog.setNegativeButton(R.string.cancel, new CancelClickListener(this));
		// If the preview layout fails to build, the plain description is shown as the dialog
		// message instead.
		if (!item.noPreview) {
			try {
				View content = View.inflate(
						podcast.getApplicationContext(),
						R.layout.podcast_popuppreview, null);
				dialog.setContent(content);
				TextView tv = (TextView) content.findViewById(R.id.textView1);
				tv.setTypeface(AppFonts.regularTypeface);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv.setTextColor(Color.WHITE);
				try {
					tv.setText(Html.fromHtml(podcast.getEpisodeDescription(v
							.getId())));
				} catch (Exception e) {
				}
				final VideoView video = (VideoView) content
						.findViewById(R.id.videoView1);
				final PlayPauseButton playbutton = (PlayPauseButton) content
						.findViewById(R.id.overlayplay);
				final CustomSeekbar seekbar = (CustomSeekbar) content
						.findViewById(R.id.seek1);
				video
						.setOnErrorListener(new PreviewErrorListener(this,
								video, playbutton));
				video.setBackgroundColor(Color.BLACK);
				// Plays the downloaded file when it is present, otherwise streams from the episode
				// link.
				if (f != null && exists) {
					video.setVideoPath(f.getPath());
				} else {
					video.setVideoURI(Uri.parse(item.url));
				}
				video.setZOrderOnTop(true);
				video.getHolder().setKeepScreenOn(true);
				// The seek bar only shows progress; it is driven by the timer once the video is
				// prepared.
				seekbar.setEnabled(false);
				final PreviewTimer timer = new PreviewTimer(this, video, seekbar);
				video
						.setOnClickListener(new PreviewClickListener(this,
								dialog, playbutton, video));
				video.setOnPreparedListener(new PreviewPreparedListener(this,
						timer, playbutton));
				playbutton
						.setOnClickListener(new VideoClickListener2(this,
								video));
				dialog
						.setOnDismissListener(new PreviewDismissListener(this,
								video, timer));
				dialog.setOnCancelListener(new PreviewCancelListener(this,
						video, timer));
			} catch (Exception e) {
				try {
					dialog.setMessage(Html.fromHtml(podcast
							.getEpisodeDescription(v.getId())));
				} catch (Exception cnfe) {}
			}
		} else {
			dialog.setMessage(Html.fromHtml(podcast.getEpisodeDescription(v
					.getId())));
		}
		// A short 8 ms vibration confirms the long press before the dialog appears.
		final Vibrator vib = (Vibrator) podcast
				.getSystemService(podcast.VIBRATOR_SERVICE);
		vib.vibrate(8);
		dialog.show();
		return true;
	}
}
