/*
 * Holds one listed file or folder's name, path, modified text and flags; the byte constructor
 * argument is ignored.
 */
package app.obdevan.and.wpmusic;

/** One row of FileBrowser's list. */
final class FileEntry {
	final FileBrowser browser;
	String name, path, modified;
	boolean selected, isFile, isMedia;

	FileEntry(FileBrowser browser, byte b) {
		this.browser = browser;
	}
}
