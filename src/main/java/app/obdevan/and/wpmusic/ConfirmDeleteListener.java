/*
 * When the user confirms, deletes every selected entry in the file browser. It then dismisses the
 * dialog and reopens the current folder at its saved scroll position, so the list shows what
 * remains.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import java.io.File;

import org.apache.commons.io.FileUtils;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
	ConfirmDeleteListener(DeleteClickListener these, com.taltelio.android.wp7ui.widget.WPDialog d)
	{
		parent=these;
		dialog = d;
	}
	
	final DeleteClickListener parent;
	private final com.taltelio.android.wp7ui.widget.WPDialog dialog;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		for (FileEntry f:parent.browser.entries)
		{
			if (f.selected)
			{
				// deleteQuietly handles both files and directories and never throws, so an entry
				// that cannot be deleted is skipped without notice.
				FileUtils.deleteQuietly(new File(f.path));
			}
		}
		this.dialog.dismiss();
		parent.browser.openFolder(parent.browser.pathSegments
				[parent.browser.pathSegments.length-1],
				parent.browser.scrollPositions
				[parent.browser.pathSegments.length-1]);  
	}
}
