/*
 * Runs off the main thread. It first copies the image source into the album's art file, then opens
 * each audio file, replaces its artwork with that file and commits. The count it gives feeds the
 * editor's status text after the progress bar is hidden.
 */
package app.obdevan.and.wpmusic;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.ArtworkFactory;

/**
 * Stores the chosen image (an address, a content or file link, or a path) as the album's art in
 * the app's art library and writes it into the tag of every given file. Gives the count written,
 * or -1 when the image can't be read.
 */
final class AlbumArtWriteTask extends AsyncTask<String[], Void, Integer> {
	final AlbumArtEdiTOR editor;

	AlbumArtWriteTask(AlbumArtEdiTOR editor, byte unused) {
		this.editor = editor;
	}

	@Override
	protected final Integer doInBackground(String[]... files) {
		final File art = new ArtFileLocator(true).getFile(String.valueOf(editor.albumId));
		// A null inputText becomes "null", which opens no file and gives -1.
		final String from = String.valueOf(editor.inputText).trim();
		try (InputStream in = from.startsWith("http") ? new URL(from).openStream() : from.contains(":/")
				? editor.getContentResolver().openInputStream(Uri.parse(from)) : new FileInputStream(from);
				OutputStream out = new FileOutputStream(art)) {
			IOUtils.copy(in, out);
		} catch (Exception e) {
			return -1;
		}
		int written = 0;
		for (String path : files[0])
			try {
				final AudioFile f = AudioFileIO.read(new File(path));
				final Tag tag = f.getTagOrCreateAndSetDefault();
				// Deleting first leaves exactly one picture in the tag instead of adding a second.
				tag.deleteArtworkField();
				tag.setField(ArtworkFactory.createArtworkFromFile(art));
				f.commit();
				written++;
			} catch (Exception e) {
			}
		return written;
	}

	@Override
	protected final void onPostExecute(Integer written) {
		editor.progressBar.hide();
		editor.statusText.setText(written < 0 ? editor.getString(R.string.art_unreadable)
				: editor.getString(R.string.art_written, written));
	}
}
