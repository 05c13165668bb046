/*
 * Caches a track row's title and artist views so getView can reuse them.
 */
package app.obdevan.and.wpmusic;

import android.widget.TextView;

final class TrackRowHolder
{
	TextView title, artist;
}
