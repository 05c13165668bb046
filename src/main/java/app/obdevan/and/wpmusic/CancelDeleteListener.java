/*
 * Handles the cancel button of the delete confirmation by dismissing the WPDialog given at
 * construction, not the DialogInterface the callback receives.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener{
	CancelDeleteListener(DeleteClickListener these, com.taltelio.android.wp7ui.widget.WPDialog d)
	{
		parent=these;
		dialog=d;
	}
	
	final DeleteClickListener parent;
	private final com.taltelio.android.wp7ui.widget.WPDialog dialog;

	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		this.dialog.dismiss();
	}
}
