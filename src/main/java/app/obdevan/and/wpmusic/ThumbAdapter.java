/*
 * Passes the one size to both of CoverAdapter's size parameters.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;

/** Square thumbnails of the chart rows. */
final class ThumbAdapter extends CoverAdapter {
	ThumbAdapter(Activity activity, int size) {
		super(activity, size, size);
	}
}
