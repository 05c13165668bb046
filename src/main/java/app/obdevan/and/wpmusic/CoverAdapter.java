/*
 * Wraps one UrlArtLoader sized to the larger of the two given dimensions; show passes a URL and
 * its target view through, and release shuts the loader down.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.view.View;

/** Loads the charts' pictures by URL (UrlArtLoader) into row views at one size. */
class CoverAdapter {
	private final UrlArtLoader loader;

	CoverAdapter(Activity activity, int width, int height) {
		// One size only, so e.g. 120x80 loads at 120.
		loader = new UrlArtLoader(activity, Math.max(width, height));
	}

	final void show(String url, View view) {
		loader.setArtworkUrl(url, view);
	}

	/** Loads are short single fetches, so leaving the screen lets them finish. */
	final void pauseLoading() {
	}

	final void release() {
		loader.shutdown();
	}
}
