/*
 * Handles a folder's option dialog and provides the rename and delete flows that the file menu
 * also uses. Each flow opens its own dialog, and after acting it reopens the current folder so the
 * list reflects the change.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.widget.EditText;

import com.taltelio.android.wp7ui.widget.WPDialog;

import org.apache.commons.io.FileUtils;

import java.io.File;

/** Folder menu of FileBrowser: rename, delete. */
final class FolderOptionsClickListener implements DialogInterface.OnClickListener {
	final FileItemLongClickListener owner;
	private final int position;

	FolderOptionsClickListener(FileItemLongClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FileEntry entry = owner.browser.entries.get(position);
		// Index 0 renames; any other choice deletes.
		if (which == 0)
			rename(owner.browser, entry);
		else
			delete(owner.browser, entry);
	}

	/**
	 * Reopens the deepest folder of the browser's path at its saved scroll position; pathSegments
	 * and scrollPositions must be parallel and non-empty.
	 */
	private static void reopen(FileBrowser b) {
		int last = b.pathSegments.length - 1;
		b.openFolder(b.pathSegments[last], b.scrollPositions[last]);
	}

	static void rename(final FileBrowser browser, final FileEntry entry) {
		final EditText input = new EditText(browser);
		input.setText(entry.name);
		WPDialog d = new WPDialog(browser);
		d.setTitle(browser.getString(R.string.rename).toUpperCase());
		d.setContent(input);
		d.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface di, int w) {
				di.dismiss();
				// Surrounding whitespace is dropped, and an empty name does nothing.
				String name = input.getText().toString().trim();
				File f = new File(entry.path);
				// The new file keeps the same parent folder, so this renames in place; when
				// renameTo returns false, the list is not reloaded.
				if (name.length() > 0 && f.renameTo(new File(f.getParentFile(), name)))
					reopen(browser);
			}
		});
		d.setNegativeButton(R.string.cancel, null);
		d.show();
	}

	static void delete(final FileBrowser browser, final FileEntry entry) {
		WPDialog d = new WPDialog(browser);
		d.setTitle(browser.getString(R.string.permanently_delete_file).toUpperCase());
		d.setMessage(entry.name);
		d.setPositiveButton(R.string._delete, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface di, int w) {
				di.dismiss();
				// deleteQuietly removes folders with their contents and swallows failures, so the
				// list is reloaded whether or not the delete succeeded.
				FileUtils.deleteQuietly(new File(entry.path));
				reopen(browser);
			}
		});
		d.setNegativeButton(R.string.cancel, null);
		d.show();
	}
}
