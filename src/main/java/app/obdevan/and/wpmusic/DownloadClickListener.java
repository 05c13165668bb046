/*
 * Download button of the episode long-press dialog: builds a DownloadManager request for the
 * tapped episode and places it in the chosen download folder, under a subfolder named after the
 * podcast. It then records the returned id and opens the downloads screen. The row view's id is
 * its list position, which indexes the episode list.
 */
package app.obdevan.and.wpmusic;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	private final DownloadManager downloadManager;
	private final View view;
	final EpisodeLongClickListener owner;

	DownloadClickListener(EpisodeLongClickListener ownerRef,
			 View v, DownloadManager dlManager) {
		owner = ownerRef;
		this.view = v;
		downloadManager = dlManager;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		EpisodeItem item0 = owner.podcast.episodeState.podcast.episodes
				.get(view.getId());
		// Links without "http" in them are rejected with a toast before any request is built.
		if (!item0.url.contains("http")) {
			WPToast.makeText(
					owner.podcast.getApplicationContext(),
					R.string.error_loading_url, Toast.LENGTH_SHORT).show();
			return;
		}
		Uri uri = Uri.parse(item0.url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle(item0.title);
		request.setDescription(item0.info + "");
		request.setAllowedOverRoaming(false);
		request.allowScanningByMediaScanner();
		String filename = System.currentTimeMillis() + "";
		try {
			// Names the file after the sanitized title plus the link's extension, e.g. title "Ep
			// 1" and segment "show.mp3" give the sanitized "Ep 1" + ".mp3". A segment with no dot
			// makes lastIndexOf return -1, substring throws, and the bare segment is used instead.
			String furl = uri.getLastPathSegment();
			filename = ViewCleaner.sanitizeFileName(item0.title)
					+ furl.substring(furl.lastIndexOf("."), furl.length());
		} catch (Exception e) {
			e.printStackTrace();
			filename = uri.getLastPathSegment();
		}
		try {
			// An out-of-range "pod_down_loc" index or a rejected directory throws, and the method
			// returns without enqueueing.
			request
					.setDestinationInExternalPublicDir(
							ViewCleaner.downloadDirs[owner.podcast.prefs.getInt(
									"pod_down_loc", 0)],
							ViewCleaner.sanitizeFileName(owner.podcast.episodeState.podcast.title)
									+ File.separator + filename);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		// Downloads are Wi-Fi only unless "download_wifi" is turned off; it defaults to on.
		if (owner.podcast.prefs.getBoolean("download_wifi", true)) {
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		}
		try {
			final long enq = downloadManager
					.enqueue(request);
			ViewCleaner.addDownloadId(
					owner.podcast.getApplicationContext(), enq);
			owner.podcast.startActivity(new Intent(
					owner.podcast.getApplicationContext(),
					MyDownloadsXtra.class));
		} catch (Exception ex) {
		}
	}
}
