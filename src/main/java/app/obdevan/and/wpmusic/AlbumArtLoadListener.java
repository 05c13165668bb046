/*
 * On a click, shows a writing status and the progress bar on the editor, collects the file path of
 * every track in the editor's album from the media store, and hands all those paths to an
 * AlbumArtWriteTask to run.
 */
package app.obdevan.and.wpmusic;

import android.provider.MediaStore;
import android.view.View;

final class AlbumArtLoadListener implements View.OnClickListener {

	final AlbumArtEdiTOR albumArtEditor;

	AlbumArtLoadListener(final AlbumArtEdiTOR tor) {
		albumArtEditor = tor;
	}

	@Override
  public final void onClick(View v) {
					albumArtEditor.statusText.setText(R.string.writing_);
					albumArtEditor.progressBar.show();
					final String mSelection = MediaStore.Audio.Media.ALBUM_ID + "=?";
					final String[] mSelectionArgs = { String.valueOf(albumArtEditor.albumId) };
					albumArtEditor.cursor = albumArtEditor.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media.DATA }, mSelection, mSelectionArgs,
					                            null);
					// The array is sized from the cursor count, so an album with no tracks passes
					// an empty array to the task.
					final String[] MyFilesList = new String[albumArtEditor.cursor.getCount()];
					for (int i = 0; i < albumArtEditor.cursor.getCount(); i++) {
						albumArtEditor.cursor.moveToPosition(i);
						MyFilesList[i] = albumArtEditor.cursor.getString(0);
					}
					albumArtEditor.cursor.close();
					new AlbumArtWriteTask(albumArtEditor, (byte) 0).execute(new String[][] { MyFilesList });
	}

}
