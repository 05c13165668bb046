/*
 * start opens the connection and launches a thread that runs run, copying the stream into the file
 * at path in 8 KB chunks while recording is set. stop clears the flag and disconnects, which also
 * ends a blocked read. Both fields are volatile because the caller's thread sets them and the
 * recording thread reads them.
 */
package app.obdevan.and.wpmusic;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Records a radio stream to a file: copies the stream's bytes on its own thread from start()
 * until stop(), or until the stream ends (then the listener hears of it).
 */
final class AudioRecorder implements Runnable {
	private final String url, path;
	private RecorderCallback listener;
	private volatile boolean recording;
	private volatile HttpURLConnection conn;

	AudioRecorder(String url, String path) {
		this.url = url;
		this.path = path;
	}

	void setListener(RecorderCallback listener) {
		this.listener = listener;
	}

	boolean isRecording() {
		return recording;
	}

	void start() throws Exception {
		conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(8000);
		conn.setReadTimeout(8000);
		recording = true;
		new Thread(this, "AudioRecorder").start();
		if (listener != null)
			listener.onStart();
	}

	@Override
	public void run() {
		// try-with-resources closes both streams however the copy ends; any error just ends the
		// recording.
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(path)) {
			byte[] buf = new byte[8192];
			// The loop also ends when read returns -1 at the end of the stream.
			for (int n; recording && (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} catch (Exception e) {
		}
		// After stop, recording is false, so onStreamEnd fires only when the stream ended or
		// failed on its own.
		if (recording && listener != null)
			listener.onStreamEnd(this);
	}

	void stop() {
		recording = false;
		if (conn != null)
			conn.disconnect();
	}

	void release() {
		stop();
	}
}
