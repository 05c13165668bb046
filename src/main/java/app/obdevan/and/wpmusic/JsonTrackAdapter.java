/*
 * Lists track rows from JSON arrays that are appended page by page. addPage keeps every page in
 * order and recomputes count as the sum of the page lengths. A null page on an empty adapter shows
 * a single connection-error row instead. getView maps a flat position to a page and an offset,
 * then shows the track title, tagged with the track id, and the artist name.
 */
package app.obdevan.and.wpmusic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonTrackAdapter extends BaseAdapter
{

	public JsonTrackAdapter(FMA_GenreSelected these)
	{
		activity=these;
	}

	private int count=0;
	private boolean loading=true;
	private JSONArray[] pages;
	private String emptyMessage="";

	final FMA_GenreSelected activity;

	final void reset() 
	{
		count=0;
		pages=null;
	}

	public final void addPage(JSONArray paramElements )
	{
		if (paramElements!=null)
		{
			final int size= pages!=null ? pages.length : 0;
			// Pages are copied into an array one longer and count is summed again; pages of 20 and
			// 20 plus a new page of 15 give a count of 55.
			JSONArray[] newpages=new JSONArray[size+1];
			count=0;
			for (int i=0;i<size;i++)
			{
				newpages[i]=pages[i];
				count+=pages[i].length();
			}
			newpages[size]=paramElements;
			count+=paramElements.length();
			pages=newpages;
			loading=false;
		}
		else 
		{
			// A null page after data has arrived leaves the rows unchanged.
			if (count==0)
			{
				count=1;                
				loading=true;
				emptyMessage= activity.getString(R.string.connection_error);
			}
		}
		notifyDataSetChanged();
	}

	public final int getCount()
	{
		return count;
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
		View row = convertView;

		TrackRowHolder holder = null;

		if(row == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.row_artists2, parent, false);

			holder = new TrackRowHolder();
			holder.title = (TextView)row.findViewById(R.id.row1);        
			holder.title.setTypeface(FontManager.regularTypeface);
			holder.artist = (TextView)row.findViewById(R.id.row2);
			holder.artist.setTypeface(FontManager.regularTypeface);
			holder.artist.setTextColor(ThemeColors.dimWhite);
			row.setTag(holder);
		}
		else
		{
			holder = (TrackRowHolder)row.getTag();
		}

		if (!loading)
		{
			try
			{
				JSONObject j=null;
				
				// find the page holding this position, making the index relative to that page
				for (int i=0;i<pages.length;i++)
				{
					// With pages of 20 and 20, position 25 fails this test on the first page,
					// drops to 5, and reads index 5 of the second page.
					if ((position+1)<= pages[i].length())
					{
						j=pages[i].getJSONObject(position);
						break;
					}
					else
					{
						position=position-pages[i].length();
					}
				}
				// 0 is View.VISIBLE, which undoes the GONE set while loading.
				holder.title.setVisibility (0);
				holder.title.setText(j.getString("track_title"));
				holder.title.setTag(j.getString("track_id"));
				holder.artist.setText(j.getString("artist_name"));
			}
			catch (JSONException e)
			{
				// A missing key blanks the row instead of leaving stale text from a recycled view.
				holder.title.setText("");
				holder.title.setTag(null);
				holder.artist.setText("");
			}
		}
		else
		{
			holder.title.setVisibility (View.GONE);
			holder.artist.setText(emptyMessage);
		}

		return row;
	}
}
