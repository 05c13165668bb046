/*
 * Click handler that passes its MyDownloadsXtra to the static refreshDownloads method.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

/** Clear: forgets finished downloads and removes failed ones. */
final class ClearClickListener implements View.OnClickListener {
	final MyDownloadsXtra xtra;

	ClearClickListener(MyDownloadsXtra xtra) {
		this.xtra = xtra;
	}

	@Override
	public final void onClick(View v) {
		MyDownloadsXtra.refreshDownloads(xtra);
	}
}
