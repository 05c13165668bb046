/*
 * Runnable that opens the view's source, decodes it into a Movie, stores the result on the view
 * and then asks the view to redraw from whatever thread runs it.
 */
package app.obdevan.customview;

import android.graphics.Movie;

import java.io.InputStream;
import java.net.URL;

/** Decodes the GIF at the view's source (a URL or a file path) into its movie. */
final class GifLoader implements Runnable {
	private final GIFView view;

	GifLoader(GIFView view) {
		this.view = view;
	}

	@Override
	public void run() {
		final String src = view.source;
		// A source containing "://" is opened as a URL and anything else as a local file; the
		// stream closes when the block ends.
		try (InputStream in = src.contains("://") ? new URL(src).openStream() : new java.io.FileInputStream(src)) {
			final Movie m = Movie.decodeStream(new java.io.BufferedInputStream(in));
			// Kept only if the source did not change during decoding, so a slow earlier load
			// cannot replace a newer one.
			if (src.equals(view.source))
				view.movie = m;
		} catch (Exception e) {
			view.movie = null;
		}
		// postInvalidate because run may be off the main thread.
		view.postInvalidate();
	}
}
