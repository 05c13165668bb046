/*
 * Holds the home screen, a fixed tile size and a paused flag; pause and release both set the flag,
 * and nothing here clears it.
 */
package app.obdevan.and.wpmusic;

/**
 * Tile art loading state of the home screen: paused while home is hidden, released with it.
 */
final class TileLoader {
	final MainHome home;
	final int size;
	boolean paused = false;

	TileLoader(MainHome home, int size) {
		this.home = home;
		this.size = size;
	}

	final void pause() {
		paused = true;
	}

	final void release() {
		paused = true;
	}
}
