/*
 * Wraps the platform RemoteControlClient for the lock screen. A caller builds it with a
 * media-button PendingIntent and calls setupTransportControls once. For each track it then calls
 * editMetadata, chains puts on the returned Editor and ends with apply.
 */
package app.obdevan.and.wpmusic;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;

// The lock screen's remote control: transport buttons and the current track's metadata.
final class LockScreenClient extends RemoteControlClient {

	LockScreenClient(PendingIntent mediaButtonIntent) {
		super(mediaButtonIntent);
	}

	/**
	 * The flags are OR-ed into one mask, and a button left out of it is not offered on the lock
	 * screen.
	 */
	void setupTransportControls() {
		setTransportControlFlags(FLAG_KEY_MEDIA_PLAY_PAUSE | FLAG_KEY_MEDIA_NEXT | FLAG_KEY_MEDIA_PREVIOUS
				| FLAG_KEY_MEDIA_PLAY | FLAG_KEY_MEDIA_PAUSE | FLAG_KEY_MEDIA_STOP);
	}

	/**
	 * Passing true starts the edit from empty metadata, so any field not put again before apply is
	 * dropped from the display.
	 */
	Editor editMetadata() {
		return new Editor(editMetadata(true));
	}

	static final class Editor {
		private final MetadataEditor editor;

		Editor(MetadataEditor editor) {
			this.editor = editor;
		}

		Editor putString(int key, String value) {
			editor.putString(key, value);
			return this;
		}

		Editor putDuration(long duration) {
			editor.putLong(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
			return this;
		}

		Editor putArtwork(Bitmap artwork) {
			editor.putBitmap(MetadataEditor.BITMAP_KEY_ARTWORK, artwork);
			return this;
		}

		/**
		 * Nothing reaches the lock screen until apply runs, and each Editor wraps a single edit
		 * session.
		 */
		void apply() {
			editor.apply();
		}
	}
}
