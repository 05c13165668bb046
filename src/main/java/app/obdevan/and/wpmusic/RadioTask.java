/*
 * Reads one ICY metadata block from the current source and publishes its StreamTitle. The task
 * opens its own HTTP connection asking for metadata and skips icy-metaint bytes of audio. It then
 * reads the length byte and block and cuts out the title. Back on the UI thread it stores a new
 * title in channelInfo and notifies listeners.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Reads the station's current title from the stream's ICY metadata and shows it as channel info.
final class RadioTask extends AsyncTask<Void, Void, String> {
	private final PlaybackService service;

	RadioTask(PlaybackService service) {
		this.service = service;
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(service.sourceUrl).openConnection();
			conn.setRequestProperty("Icy-MetaData", "1");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// Reading this header makes the connection. A stream without icy-metaint gives -1, and
			// the task returns null.
			final int metaInt = conn.getHeaderFieldInt("icy-metaint", -1);
			if (metaInt < 0) {
				return null;
			}
			final InputStream in = conn.getInputStream();
			for (long skipped = 0; skipped < metaInt; ) {
				final long n = in.skip(metaInt - skipped);
				// skip may return 0 without reaching the end, so one byte is read instead, either
				// to move forward or to detect the end of the stream.
				if (n <= 0) {
					if (in.read() < 0) {
						return null;
					}
					skipped++;
				} else {
					skipped += n;
				}
			}
			// The length byte counts 16-byte units, so 3 gives 48 bytes. At end of stream read
			// gives -1, which becomes -16 and is clamped to an empty block.
			final int len = in.read() * 16;
			final byte[] meta = new byte[Math.max(len, 0)];
			for (int off = 0; off < meta.length; ) {
				final int n = in.read(meta, off, meta.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			final String text = new String(meta, "UTF-8");
			final int start = text.indexOf("StreamTitle='");
			if (start < 0) {
				return null;
			}
			// 13 is the length of "StreamTitle='", so "StreamTitle='A - B';" yields "A - B".
			// Without the closing "';", the text is cut at its trimmed length, which drops the
			// zero padding.
			final int end = text.indexOf("';", start + 13);
			return text.substring(start + 13, end < 0 ? text.trim().length() : end);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String title) {
		// The title is published only while the source type is still 2 and the text differs, so an
		// unchanged title causes no notification.
		if (title != null && PlaybackService.sourceType == 2 && !title.equals(service.channelInfo)) {
			service.channelInfo = title;
			service.notifyMetaChanged();
		}
	}
}
