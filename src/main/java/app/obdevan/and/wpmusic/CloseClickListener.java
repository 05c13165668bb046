/*
 * Click handler that finishes the MyDownloadsXtra screen it was built with.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final MyDownloadsXtra xtra;

	CloseClickListener(MyDownloadsXtra xtra) {
		this.xtra = xtra;
	}

	@Override
	public final void onClick(View v) {
		xtra.finish();
	}
}
