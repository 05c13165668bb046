/*
 * Builds a preview dialog for one episode when its row is long-pressed. The row's view id doubles
 * as the cursor position, which selects the episode's URL, title and details. A video view plays
 * the URL inside the dialog, and one shared timer, seek bar and overlay button are wired to
 * listeners for prepare, error, click, dismiss and cancel. The dialog's download and play buttons
 * act on the same row.
 */
package app.obdevan.and.wpmusic;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDialog;

import java.net.URLDecoder;

/**
 * A long press on an episode row (its view id is the cursor position) opens its preview: the
 * episode's details and a player for it, with download and play buttons.
 */
final class EpisodePlayerHost implements View.OnLongClickListener {
	final PodcastLinkSelected activity;

	EpisodePlayerHost(PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View row) {
		// When the cursor cannot move to that position, false leaves the long press unconsumed and
		// no dialog opens.
		if (!activity.episodeCursor.moveToPosition(row.getId()))
			return false;
		String title, url = activity.episodeCursor.getString(activity.episodeCursor.getColumnIndex("EP_URL"));
		try {
			// Titles are stored URL-encoded; a decoding failure leaves an empty title instead of
			// ending the long press.
			title = URLDecoder.decode(activity.episodeCursor.getString(activity.episodeCursor.getColumnIndex("EP_TITLE")), "UTF-8");
		} catch (Exception e) {
			title = "";
		}
		String html = PodcastLinkSelected.buildEpisodeHtml(activity.episodeCursor, row.getId());
		WPDialog dialog = new WPDialog(activity, activity.fullscreenEnabled);
		dialog.setTitle(title.toUpperCase());
		dialog.setCanceledOnTouchOutside(true);
		// The download listener gets the system DownloadManager together with the decoded title
		// and the podcast name.
		dialog.setPositiveButton(R.string.download, new EpisodeDownloadListener(this, row, title, activity.podcastName,
				(DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)));
		dialog.setNegativeButton(R.string.play, new DialogPerformClickListener(this, row));
		View content = View.inflate(activity, R.layout.podcast_popuppreview, null);
		TextView text = (TextView) content.findViewById(R.id.textView1);
		text.setTypeface(AppFonts.regularTypeface);
		text.setTextColor(Color.WHITE);
		text.setText(Html.fromHtml(html));
		VideoView video = (VideoView) content.findViewById(R.id.videoView1);
		PlayPauseButton button = (PlayPauseButton) content.findViewById(R.id.overlayplay);
		CustomSeekbar seekBar = (CustomSeekbar) content.findViewById(R.id.seek1);
		// The seek bar starts disabled and the overlay button hidden; both are handed to the
		// listeners that later react to the video.
		seekBar.setEnabled(false);
		button.setVisibility(View.GONE);
		// One timer drives the seek bar from the video's progress; the dismiss and cancel
		// listeners also get it, so both ways of closing reach it.
		ProgressTimer timer = new ProgressTimer(this, video, seekBar);
		video.setOnErrorListener(new VideoErrorListener(this, video, button));
		video.setOnPreparedListener(new VideoPreparedListener(this, timer, button));
		video.setOnClickListener(new PlayPauseClickListener(this, dialog, button, video));
		button.setOnClickListener(new VideoClickListener(this, video));
		dialog.setOnDismissListener(new VideoDismissListener(this, video, timer));
		dialog.setOnCancelListener(new VideoCancelListener(this, video, timer));
		// The source is set before the dialog is shown, so preparation starts while the dialog
		// opens.
		video.setVideoURI(Uri.parse(url));
		dialog.setContent(content);
		dialog.show();
		return true;
	}
}
