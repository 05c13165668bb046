/*
 * Feeds a grid of at most four featured-album tiles from jsoup elements. setResults keeps the
 * first non-null batch until reset clears it. A null batch on an empty adapter yields one
 * placeholder row with its title and cover hidden. getView binds each tile's name, artist and
 * image URL from the element at its position, and stores that position as the row id. The
 * adapter's own onClick reads that id to find the element again and opens the album screen with
 * its id, title, artist and image.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class FeaturedAlbumsAdapter extends BaseAdapter  implements View.OnClickListener
{
	public FeaturedAlbumsAdapter(FMA_Higligths these,GridView av)
	{
		activity=these;
		// Converts 120dp to pixels for the current display density; at density 2.0 this gives 240
		// px, the size handed to the image loader.
		tileWidth= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics());
		imageLoader= new ImageLoader2(activity.getApplicationContext());
		av.setOnItemClickListener(new CuratorClickListener(this));
	
	}

	private int count=0;
	
	private Elements results;
	private final ImageLoader2 imageLoader;
	private FeaturedTileHolder holder;
	@Override
	public void onClick(View view) 
	{
		if (!empty)
		{
			// getView set this view's id to its position, so the id indexes results directly.
			Element d= results.get(view.getId());
			Intent intent = new Intent (activity.getApplicationContext(), FMA_AlbumSelected.class);
			intent.putExtra("album_id",d.attr("albumid"));                 
			intent.putExtra("album_title",d.attr("name"));
			intent.putExtra("artist_name",d.select("artist").first().attr("value"));
			intent.putExtra("albumimg",d.select("img").first().attr("value"));        
			activity.startActivity(intent);
		}
	}
	boolean empty=true;
	final FMA_Higligths activity;
	final void reset() 
	{       
		if (imageLoader!=null) imageLoader.clearCache();
		count=0;
		holder=null;
		results=null;
	}

	private final int tileWidth;

	public final void setResults(Elements paramElements)
	{
		if (paramElements!=null)
		{
			// Once a batch is held, a later non-null batch only clears empty; results and count
			// still come from the first batch until reset.
			if (results==null)
			{
				results=paramElements;
				count=results.size();
			}
			empty=false;
			
		}
		else 
		{
			if (count==0)
			{
				count=1;                
				empty=true;
			}
		}
	
		notifyDataSetChanged();
	}

	public final int getCount()
	{
		// Caps the grid at four tiles: 10 results show 4, 2 results show 2, and the placeholder
		// case shows 1.
		return (count<4) ? count : 4;
	}

	public final Object getItem(int position)
	{
		return "";
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View row=convertView;
		if(row == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.gridview_tiles_featured, parent, false);
			holder=new FeaturedTileHolder();
			holder.title=(TextView) row.findViewById(R.id.row1);             
			holder.title.setTypeface(FontManager.boldTypeface);
			
			holder.artist=(TextView) row.findViewById(R.id.row2); 
			holder.artist.setTypeface(FontManager.regularTypeface);
			holder.artist.setTextColor(ThemeColors.dimWhite);
			
			row.setOnClickListener(this);
			holder.cover=(ImageView) row.findViewById(R.id.ImageView_tile);    
			row.setTag(holder);
		}
		else
		{
			holder=(FeaturedTileHolder)row.getTag();
		}
		
		if (!empty)
		{
			Element d= results.get(position);
			holder.title.setVisibility(View.VISIBLE);
			holder.cover.setVisibility(View.VISIBLE);
			holder.title.setText(d.attr("name").toUpperCase());
			holder.artist.setText(d.select("artist").first().attr("value"));
			String imgurl=d.select("img").first().attr("value");
			// the row id is the index read back in onClick
			row.setId(position);
			holder.cover.setTag(imgurl);		
			imageLoader.displayImage(imgurl,holder.cover, tileWidth,1); 
		}
		else
		{
			holder.title.setVisibility(View.GONE);
			holder.cover.setVisibility(View.GONE);
		}
		
		return row;
	}

	public final void releaseImages()
	{
		if (imageLoader!=null) imageLoader.release();
	}
}
