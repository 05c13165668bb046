/*
 * Supplies a grid of square colour tiles, one per entry of AccentColors.COLORS, for the accent
 * selector. The constructor installs one shared click listener on the selector. getView gives that
 * listener to each new tile, sizes the tile to the selector's tileSize, and stores the position as
 * the view id so the shared listener can tell which tile was tapped.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid of square accent colour tiles. The count and each tile's colour come from AccentColors.
 */
final class AccentGridAdapter extends BaseAdapter
{

	final AccentSelector accentSelector;

	public AccentGridAdapter(final AccentSelector accentSelector)
	{
		super();
		this.accentSelector = accentSelector;
		// The listener is created here, before any getView call, because every tile inflated in
		// getView reads accentSelector.clickListener.
		accentSelector.clickListener = new AccentClickListener(accentSelector);
	}

	@Override
	public int getCount()
	{
		return com.taltelio.android.wp7ui.AccentColors.COUNT;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int id)
	{
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		View rowView = view;
		AccentTileHolder holder;
		if (view == null)
		{
			holder = new AccentTileHolder(this);
			rowView = View.inflate(this.accentSelector.getBaseContext(),
					R.layout.jumper_grid_tile, null);
			holder.tile = (TextView) rowView.findViewById(R.id.TextView_firstbar);
			holder.tile.setHeight(accentSelector.tileSize);
			holder.tile.setWidth(accentSelector.tileSize);
			rowView.setOnClickListener(accentSelector.clickListener);
			rowView.setTag(holder);
		} else
		{
			holder = (AccentTileHolder) rowView.getTag();
		}
		
		holder.tile.setBackgroundColor(com.taltelio.android.wp7ui.AccentColors.COLORS[position]);
		// Recycled views move to new positions, so the id is reset on every call, not only when
		// the tile is inflated.
		rowView.setId(position);
		return rowView;
	}

}
