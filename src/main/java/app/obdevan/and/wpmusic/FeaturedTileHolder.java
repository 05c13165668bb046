/*
 * Caches a featured tile's text and cover views so getView can reuse them.
 */
package app.obdevan.and.wpmusic;

import android.widget.ImageView;
import android.widget.TextView;

final class FeaturedTileHolder
{
	TextView title, artist;
	ImageView cover;
}
