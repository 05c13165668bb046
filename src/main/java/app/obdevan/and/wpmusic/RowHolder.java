/*
 * Caches a podcast row's three text views and its container view for reuse by PodcastRowAdapter.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.TextView;

final class RowHolder {
	final PodcastRowAdapter owner;

	TextView	title;
	TextView	subtitle;
	TextView	summary;
	View        container;

	RowHolder( PodcastRowAdapter owner) {
		this.owner = owner;
	}
}
