/*
 * Dialog button listener that only closes the dialog given at construction; the dialog and index
 * passed to onClick are ignored.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class DialogDismissListener2 implements DialogInterface.OnClickListener {

	final GenreSongOptionsListener parent;
	private final WPDialog mDialog;

	DialogDismissListener2(final GenreSongOptionsListener parent, final WPDialog mDialog) {
		this.parent = parent;
		this.mDialog = mDialog;
	}

	@Override
  public final void onClick(DialogInterface d, int which) {
			mDialog.dismiss();
	}


}
