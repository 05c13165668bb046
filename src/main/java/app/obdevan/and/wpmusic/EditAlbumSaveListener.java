/*
 * Saves the album edit dialog: when album and artist are non-empty, it finds every track with the
 * given album key. For each track it writes album, artist and, if given, year into the file's tag
 * through jaudiotagger, then updates that track's library row with the same values. A row is
 * updated only after its file commit returns, so a track whose file fails keeps its old row.
 * Failures only set a flag, which becomes one error toast after the loop, and the dialog is then
 * dismissed.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPDialog;
import com.taltelio.android.wp7ui.widget.WPToast;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;

/** Writes the album, artist and year into the tags of every track of the album and into the library. */
final class EditAlbumSaveListener implements DialogInterface.OnClickListener {
	final AlbumMenuListener owner;
	private final EditText artistInput, albumInput, yearInput;
	private final CustomSeekbar progress;
	private final TextView status;
	private final WPDialog dialog;
	/**
	 * Selection arguments for the single ALBUM_KEY placeholder in the query, so the array holds
	 * exactly one value.
	 */
	private final String[] albumKey;

	EditAlbumSaveListener(AlbumMenuListener owner, EditText artist, EditText album, EditText year,
			CustomSeekbar progress, TextView status, WPDialog dialog, String[] albumKey) {
		this.owner = owner;
		artistInput = artist;
		albumInput = album;
		yearInput = year;
		this.progress = progress;
		this.status = status;
		this.dialog = dialog;
		this.albumKey = albumKey;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		String album = albumInput.getText().toString().trim(), artist = artistInput.getText().toString().trim(),
				year = yearInput.getText().toString().trim();
		// Returns before any write and before the dismiss at the end, so the dialog stays open.
		if (album.length() == 0 || artist.length() == 0)
			return;
		progress.setVisibility(View.VISIBLE);
		status.setText(R.string.writing_);
		Cursor c = owner.owner.adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.ALBUM_KEY + "=?", albumKey, null);
		// Built once and reused for every row; a blank year is left out, so the library keeps its
		// current year.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.ALBUM, album);
		values.put(MediaStore.Audio.Media.ARTIST, artist);
		if (year.length() > 0)
			values.put(MediaStore.Audio.Media.YEAR, year);
		boolean failed = false;
		while (c.moveToNext()) {
			try {
				AudioFile f = AudioFileIO.read(new File(c.getString(1)));
				Tag tag = f.getTagOrCreateAndSetDefault();
				tag.setField(FieldKey.ALBUM, album);
				tag.setField(FieldKey.ARTIST, artist);
				if (year.length() > 0)
					tag.setField(FieldKey.YEAR, year);
				f.commit();
				owner.owner.adapter.resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
						MediaStore.Audio.Media._ID + "=?", new String[] { c.getString(0) });
			} catch (Exception e) {
				// A read, tag or commit error skips this track's library update, and the loop goes
				// on with the next track.
				failed = true;
			}
		}
		c.close();
		// A track whose file took no tags is told, so the edit does not look saved.
		if (failed)
			WPToast.makeText(owner.owner.adapter.activity.getApplicationContext(), R.string.error_file, Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}
}
