/*
 * CountDownTimer with an effectively endless span whose onTick runs every second. Each tick closes
 * the old cursor, queries the saved download ids and tells the adapter to redraw.
 */
package app.obdevan.and.wpmusic;

import android.app.DownloadManager;
import android.os.CountDownTimer;

/** Requeries the listed downloads every second, so their progress and status stay current. */
final class DownloadPoller extends CountDownTimer {
	final MyDownloadsXtra xtra;

	DownloadPoller(MyDownloadsXtra xtra) {
		// Long.MAX_VALUE ms never runs out in practice, which is why onFinish is empty.
		super(Long.MAX_VALUE, 1000);
		this.xtra = xtra;
	}

	@Override
	public final void onTick(long left) {
		// Ticks are skipped during a refresh and before the adapter exists.
		if (xtra.refreshing || xtra.adapter == null)
			return;
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(ViewCleaner.getDownloadIds(xtra.getApplicationContext()));
		if (xtra.cursor != null)
			xtra.cursor.close();
		xtra.cursor = xtra.downloadManager.query(query);
		xtra.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onFinish() {
	}
}
