/*
 * Backs the album wall grid, where each position shows one album's cover image loaded into a
 * square tile through the wall's image loader. Views are reused through an AlbumTileHolder kept in
 * the view tag. Item clicks are routed here but do nothing.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.List;

final class AlbumGridAdapter extends BaseAdapter implements 
AdapterView.OnItemClickListener
{
	final AlbumWall albumWall;
	
	@Override
	public int getCount()
	{
		// With no album list the grid still shows one blank tile, so the count is 1 rather than 0.
		if (albums != null)
		{
			return albums.size();
		}else return 1;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int id)
	{
		return 0;
	}

	private List albums;

	public AlbumGridAdapter (AlbumWall caller,List albums)
	{
		super();
		albumWall = caller;
		this.albums = albums;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup query)
	{
		AlbumTileHolder holder;
		if (view == null)
		{
			view = albumWall.getLayoutInflater()
					.inflate(R.layout.grid_tile,query, false);
			holder = new AlbumTileHolder(this);
			holder.tile = view.findViewById(R.id.tile0);
			// Tiles are square with side screenWidth / columnCount, so 1080 px over 3 columns
			// gives 360 x 360 px. This is set only on inflation because recycled views keep their
			// layout params.
			holder.tile.setLayoutParams(
					new FrameLayout.LayoutParams(
							albumWall.screenWidth / 
							this.albumWall.columnCount, 
							albumWall.screenWidth / 
							this.albumWall.columnCount));
			view.setTag(holder);
		}else
		{
			holder = (AlbumTileHolder)view.getTag();
		}
		
		if (this.albums != null)
		{
			// A bad entry, of the wrong type or out of range, is logged, and the tile comes back
			// without a new image or id.
			try
			{
				AlbumItem item = (AlbumItem) albums.get(position);
				albumWall.imageLoader.loadImage(item.url, holder.tile);
				// The view id carries the album's numeric id, parsed from the page's idy
				// attribute.
				view.setId(item.id);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
	}
	
}
