/*
 * Holds the title and icon views of one genre list row, tied to its owning adapter.
 */
package app.obdevan.and.wpmusic;

import android.widget.ImageView;
import android.widget.TextView;

final class GenreItemViewHolder {

	final GenresAdapter2 owner;
	TextView titleView;
	ImageView iconView;

	private GenreItemViewHolder(GenresAdapter2 owner) {
		this.owner = owner;
	}

	GenreItemViewHolder(GenresAdapter2 owner, byte b) {
		this(owner);
	}
}
