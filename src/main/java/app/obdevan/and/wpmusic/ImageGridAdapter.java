/*
 * Shows the gallery's candidate artist images as grid tiles, plus one trailing tile with a
 * plus-sign placeholder. The constructor copies only the URLs out of the results. getView loads
 * those URLs through the gallery's image loader.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class ImageGridAdapter extends BaseAdapter
{
	final ArtistImageGallery gallery;
	
	private String[] urls;

	public ImageGridAdapter(final ArtistImageGallery gallery, final ImageResult[] data)
	{
		super();
		this.gallery = gallery;
		if (data != null)
		{
			urls = new String[data.length];
			int position = 0;
			for (ImageResult res : data)
			{
				urls[position] = res.url;
				position++;
			}
		}
		else
		{gallery.finish();}
	}
	
	final void clearUrls()
	{
		urls = null;
	}

	@Override
	public int getCount()
	{
		try
		{
			// Adds one position for the placeholder tile. When urls is null the exception is
			// caught and the count is 0.
			return urls.length + 1;
		} catch (Exception e)
		{
		}
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int id)
	{
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup query)
	{
		ImageTileHolder holder;
		if (view == null)
		{
			view = gallery.getLayoutInflater().inflate(R.layout.grid_tile,query, false);
			holder = new ImageTileHolder(this);
			holder.tile = view.findViewById(R.id.tile0);
			view.setTag(holder);
		}else
		{
			holder = (ImageTileHolder)view.getTag();
		}
		
		if (position < urls.length)
		{
			gallery.imageLoader.loadImage(urls[position],holder.tile);
		}else
		{
			// Retagging a recycled tile makes any pending image task for its old URL see a
			// different tag and skip the tile.
			holder.tile.setTag("myimage");
			holder.tile.setBackgroundDrawable(new PlaceholderDrawable(gallery));
		}
		return view;
	}
}
