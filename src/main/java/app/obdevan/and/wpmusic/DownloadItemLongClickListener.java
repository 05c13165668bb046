/*
 * Long-press handler for the downloads list that asks for confirmation in a WPDialog before
 * deleting. Its nested RemoveListener also serves as the Cancel button in
 * DownloadItemClickListener.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.taltelio.android.wp7ui.widget.WPDialog;

/** Long-pressing a download offers to delete it, with its file. */
final class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyDownloadsXtra xtra;

	DownloadItemLongClickListener(MyDownloadsXtra xtra) {
		this.xtra = xtra;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		xtra.cursor.moveToPosition(position);
		// The id is read now because the poller may replace the cursor before the button is
		// pressed.
		long downloadId = xtra.cursor.getLong(xtra.cursor.getColumnIndex("_id"));
		WPDialog dialog = new WPDialog(xtra, xtra.fullscreenEnabled);
		dialog.setTitle(xtra.getString(R.string.delete).toUpperCase());
		dialog.setMessage(xtra.cursor.getString(xtra.cursor.getColumnIndex("title")));
		dialog.setPositiveButton(R.string.delete, new RemoveListener(xtra, downloadId));
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
		// Returning true consumes the long press, so no item click follows.
		return true;
	}

	/**
	 * Removes the download from DownloadManager (which deletes its file) and from the list, which is
	 * re-read as the poller does, so the other entries stay.
	 */
	static final class RemoveListener implements DialogInterface.OnClickListener {
		final MyDownloadsXtra xtra;
		final long id;

		RemoveListener(MyDownloadsXtra xtra, long id) {
			this.xtra = xtra;
			this.id = id;
		}

		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The download is removed from DownloadManager and then from the saved id list that
			// the poller queries. The list is then polled at once, so the row goes without waiting
			// for the next tick.
			xtra.downloadManager.remove(id);
			ViewCleaner.removeDownloadId(xtra.getApplicationContext(), id);
			xtra.poller.onTick(0);
		}
	}
}
