/*
 * Lists the tracks of one album from the activity's cursor, with the album header (artwork, title
 * and artist) visible only above the first row. Each row reuses a SongRowHolder from the view tag.
 * The track area passes clicks and long clicks to the activity and is tagged with its position, so
 * the activity can tell which track was chosen. A missing or empty cursor closes the activity.
 */
package app.obdevan.and.wpmusic;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AlbumSelectedAdapter extends BaseAdapter
{
	private final int thumbnailSize;

	final AlbumSelected albumSelected;

	AlbumSelectedAdapter(AlbumSelected caller)
	{
		this.albumSelected = caller;
		// Artwork size is 110 dip converted to pixels for the screen density, for example 220 px
		// at density 2.0.
		this.thumbnailSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 110,
				caller.getResources().getDisplayMetrics());
		// The song adapter is created only once, here, and the activity is then notified that it
		// exists.
		if (caller.songAdapter == null)
		{
			caller.songAdapter = new SongAdapter(caller, // Context
					caller.songData);
			caller.onSongAdapterCreated();
		}
	}

	/**
	 * When the cursor is null or has no rows, this calls finish on the activity and the list
	 * reports 0 items.
	 */
	public final int getCount()
	{
		if (this.albumSelected.cursor != null)
		{
			int count = this.albumSelected.cursor.getCount();
			if (count > 0)
			{
				return count;
			} else
				this.albumSelected.finish();
		} else
		{
			this.albumSelected.finish();
		}
		return 0;
	}

	public final Object getItem(int position)
	{
		return 1;
	}

	public final long getItemId(int id)
	{
		return 0;
	}

	public final View getView(final int position, View view, ViewGroup parent)
	{
		View listItem = view;
		SongRowHolder holder;
		if (view == null)
		{
			listItem = this.albumSelected.getLayoutInflater().inflate(
					R.layout.album_sel_songs_, parent, false);
			holder = new SongRowHolder(this);
			holder.headRow1 = (TextView) listItem.findViewById(R.id.head_row1);
			holder.headRow1.setTypeface(FontManager.regularTypeface);
			holder.headRow1.getPaint().setFakeBoldText(true);
			holder.headRow2 = (TextView) listItem.findViewById(R.id.head_row2);
			holder.headRow2.setTypeface(FontManager.regularTypeface);
			holder.headRow2.setTextColor(ThemeColors.dimWhite);
			holder.headImage = listItem.findViewById(R.id.head_img);

			holder.headerSection = (RelativeLayout) listItem
					.findViewById(R.id.headersection);

			holder.trackSection = listItem.findViewById(R.id.tracksection);
			holder.trackSection
					.setOnClickListener(this.albumSelected);
			holder.trackSection
					.setOnLongClickListener(this.albumSelected);

			holder.row1 = (TextView) listItem.findViewById(R.id.row1);
			holder.row1.setTypeface(FontManager.regularTypeface);
			holder.row2 = (TextView) listItem.findViewById(R.id.row2);
			holder.row2.setTypeface(FontManager.regularTypeface);
			holder.row2.setTextColor(ThemeColors.dimWhite);
			listItem.setTag(holder);
		} else
		{
			holder = (SongRowHolder) listItem.getTag();
		}

		// Only row 0 carries the header; other rows hide it with GONE so it takes no space.
		// Because rows are recycled, the visibility must be set on every call.
		if (position == 0)
		{

			// load top image
			holder.headImage.setTag(this.albumSelected.albumId);
			// The image view is tagged with the album id before the artwork is requested for it.
			this.albumSelected.imageLoader.setArtwork(this.albumSelected.albumId, holder.headImage, thumbnailSize);
			holder.headerSection.setVisibility(View.VISIBLE);
		} else
		{

			holder.headerSection.setVisibility(View.GONE);
		}

		// tag the track row with its position for the click listeners
		holder.trackSection.setTag(position);
		// load header info
		holder.headRow1.setText(this.albumSelected.title);
		holder.headRow2.setText(this.albumSelected.artist);

		// The track texts are set only when the cursor can move to this position; otherwise they
		// are left as they are.
		if (this.albumSelected.cursor.moveToPosition(position))
		{
			holder.row1.setText(this.albumSelected.cursor.getString(4));
			holder.row2.setText(this.albumSelected.cursor.getString(3));
		}
		return listItem;
	}
}
