/*
 * Caches the header and track views of one album track row, so AlbumSelectedAdapter can rebind
 * recycled rows without looking the views up again.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SongRowHolder
{
	View headImage;
	TextView headRow1;
	TextView headRow2;
	RelativeLayout headerSection;
	View trackSection;
	TextView row1;
	TextView row2;

	SongRowHolder(final AlbumSelectedAdapter albumSelectedAdapter)
	{
		adapter = albumSelectedAdapter;
	}

	final AlbumSelectedAdapter adapter;
}
