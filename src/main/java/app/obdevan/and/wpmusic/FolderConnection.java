/*
 * After the inherited binding work, fills the folder screen's song list from its already prepared
 * songCursor, using the platform two-line row.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.os.IBinder;
import android.provider.MediaStore;
import android.widget.SimpleCursorAdapter;

/** Binds FolderSelected to PlaybackService, then shows the folder's songs, title over artist. */
final class FolderConnection extends PlaybackConnection2 {
	FolderConnection(MediaActivity owner) {
		super(owner);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// super runs first so the base connection finishes its setup before the list is built.
		super.onServiceConnected(name, service);
		// The owner must be a FolderSelected, or this cast throws.
		FolderSelected f = (FolderSelected) owner;
		f.songList.setAdapter(new SimpleCursorAdapter(f, android.R.layout.simple_list_item_2, f.songCursor,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}
}
