/*
 * Handles the choice made in a file's option dialog: the position captured when the dialog opened
 * picks the entry from the browser's list, and which chooses between toggling selection, renaming,
 * deleting and an information dialog.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

/** File menu of FileBrowser: select/unselect, rename, delete, info. */
final class FileOptionsClickListener implements DialogInterface.OnClickListener {
	final FileItemLongClickListener owner;
	private final int position;

	FileOptionsClickListener(FileItemLongClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FileBrowser browser = owner.browser;
		// The position must still index the list, so the list must not shrink while the dialog is
		// open.
		FileEntry entry = browser.entries.get(position);
		switch (which) {
		// Toggling rescans every entry, so the bottom bar shows while at least one entry is
		// selected and hides when none is.
		case 0:
			entry.selected = !entry.selected;
			boolean any = false;
			for (FileEntry f : browser.entries)
				any |= f.selected;
			browser.bottomBar.setVisibility(any ? View.VISIBLE : View.GONE);
			browser.fileAdapter.notifyDataSetChanged();
			break;
		case 1:
			FolderOptionsClickListener.rename(browser, entry);
			break;
		case 2:
			FolderOptionsClickListener.delete(browser, entry);
			break;
		// Any index past 2 lands here and shows the HTML description the browser builds for the
		// file's path.
		default:
			WPDialog info = new WPDialog(browser);
			info.setTitle(entry.name);
			info.setCancelable(true);
			info.setMessage(Html.fromHtml(browser.describeFile(new File(entry.path))));
			info.setPositiveButton(R.string.close, null);
			info.show();
		}
	}
}
