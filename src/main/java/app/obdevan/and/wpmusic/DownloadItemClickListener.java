/*
 * Item click handler for the downloads list. It moves the shared cursor to the tapped row and
 * reads the id, title, description, local URI and status. It then builds a WPDialog whose message
 * comes from describeDownload on a fresh query for that id. The positive button either plays the
 * podcast and opens its player screen or removes the download through RemoveListener.
 */
package app.obdevan.and.wpmusic;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.taltelio.android.wp7ui.widget.WPDialog;

/** Tapping a download shows its details: a finished one can be played, any other cancelled. */
final class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	final MyDownloadsXtra xtra;

	DownloadItemClickListener(MyDownloadsXtra xtra) {
		this.xtra = xtra;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is the cursor row, because DownloadsAdapter draws row n from cursor
		// row n.
		xtra.cursor.moveToPosition(position);
		final long downloadId = xtra.cursor.getLong(xtra.cursor.getColumnIndex("_id"));
		final String title = xtra.cursor.getString(xtra.cursor.getColumnIndex("title"));
		final String desc = xtra.cursor.getString(xtra.cursor.getColumnIndex("description"));
		final String local = xtra.cursor.getString(xtra.cursor.getColumnIndex("local_uri"));
		// Only STATUS_SUCCESSFUL offers Play, and pending, running, paused and failed downloads
		// get Cancel instead.
		final boolean done = xtra.cursor.getInt(xtra.cursor.getColumnIndex("status")) == DownloadManager.STATUS_SUCCESSFUL;
		WPDialog dialog = new WPDialog(xtra, xtra.fullscreenEnabled);
		// Adding "" turns a null title into the text "null" instead of throwing.
		dialog.setTitle(("" + title).toUpperCase());
		dialog.setMessage(Html.fromHtml(MyDownloadsXtra.describeDownload(xtra,
				xtra.downloadManager.query(new DownloadManager.Query().setFilterById(downloadId)))));
		if (done)
			dialog.setPositiveButton(R.string.play, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					d.dismiss();
					// Nothing plays without a bound service or a local URI.
					if (xtra.playbackService == null || local == null)
						return;
					xtra.playbackService.playPodcast(Uri.parse(local).getPath(), "", title, desc, "", 0);
					xtra.startActivity(new Intent(xtra, PodcastActivity.class).putExtra("title", title).putExtra("album", desc));
				}
			});
		else
			dialog.setPositiveButton(R.string.cancel, new DownloadItemLongClickListener.RemoveListener(xtra, downloadId));
		dialog.show();
	}
}
