/*
 * Dialog handler that queues an episode with the system DownloadManager. It moves the activity's
 * episode cursor to the row position held in the view id, reads the episode URL and builds a
 * request titled with the episode. The file goes into a public directory chosen by the
 * "pod_down_loc" preference, inside a folder named after the podcast. On success the download id
 * is recorded and the downloads screen opens.
 */
package app.obdevan.and.wpmusic;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;

final class EpisodeDownloadListener implements DialogInterface.OnClickListener {
	final EpisodePlayerHost		owner;

	private final View			view;
	private final DownloadManager		downloadManager;
	private final String 		episodeDescription;
	private final String 		episodeTitle;

	EpisodeDownloadListener(final EpisodePlayerHost owner, final View view, final String episodeTitle, final String episodeDescription,  final DownloadManager downloadManager) {
		this.owner = owner;

		this.view = view;
		this.episodeTitle = episodeTitle;
		this.episodeDescription = episodeDescription;
		this.downloadManager = downloadManager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.episodeCursor
				.moveToPosition(view.getId());
		// Starting from an empty string means a failed read, such as a missing column, ends in the
		// error toast below.
		String url = "";
		try {
			url = owner.activity.episodeCursor.getString(owner.activity.episodeCursor
					.getColumnIndex("EP_URL"));
		} catch (Exception e) {
		}
		// Only URLs containing "http" are attempted; anything else shows a toast.
		if (url == null || !url.contains("http")) {
			WPToast.makeText(owner.activity.getApplicationContext(),
					R.string.error_loading_url, Toast.LENGTH_SHORT)
					.show();
		} else {
			Uri uri = Uri.parse(url);
			Request request = new Request(uri);
			request.setTitle(episodeTitle);
			request.setDescription("" + episodeDescription);
			request.setAllowedOverRoaming(false);
			request.allowScanningByMediaScanner();
			// The fallback name is the current time in milliseconds. Normally the name becomes the
			// sanitized title followed by the extension of the URL's last segment, so a URL ending
			// in ep12.mp3 contributes ".mp3". A segment with no dot makes lastIndexOf return -1
			// and substring throw, and the catch then uses the bare last segment.
			String localName = "" + System.currentTimeMillis();
			try {
				String lastsegment = uri.getLastPathSegment();
				localName = ViewCleaner.sanitizeFileName(episodeTitle)
						+ lastsegment.substring(
								lastsegment.lastIndexOf("."),
								lastsegment.length());
			} catch (Exception e) {
				e.printStackTrace();
				localName = uri.getLastPathSegment();
			}
			try {
				// The preference value indexes ViewCleaner.downloadDirs; if setting the
				// destination throws, nothing is queued.
				request.setDestinationInExternalPublicDir(
						ViewCleaner.downloadDirs[owner.activity.prefs
								.getInt("pod_down_loc", 0)],
						ViewCleaner.sanitizeFileName(owner.activity.podcastName) + File.separator + localName);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Downloads are Wi-Fi only unless the "download_wifi" preference is false.
			if (owner.activity.prefs.getBoolean("download_wifi", true))
				request.setAllowedNetworkTypes(Request.NETWORK_WIFI);
			try {
				// The returned id is saved through ViewCleaner.addDownloadId before the downloads
				// screen is started.
				long ids = downloadManager.enqueue(request);
				ViewCleaner.addDownloadId(
						owner.activity.getApplicationContext(), ids);
				owner.activity.startActivity(new Intent(owner.activity
						.getApplicationContext(),
						MyDownloadsXtra.class));
			} catch (Exception e) {
			}
		}
	}
}
