package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Handles item clicks on the featured grid and opens the curator screen using the tag and text of
 * the tile's TextView_tile view.
 */
final class CuratorClickListener implements AdapterView.OnItemClickListener
{
	CuratorClickListener (FeaturedAlbumsAdapter these) 
	{
		adapter=these;
	}
	
	final FeaturedAlbumsAdapter adapter;
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) 
	{
		if (!adapter.empty)
		{
			try
			{

				Intent i = new Intent(adapter.activity.getApplicationContext() ,FMA_CuratorSelected.class);
				View v=view.findViewById(R.id.TextView_tile);
				i.putExtra("curator_handle",(String)v.getTag());             
				i.putExtra("curator_title",((TextView)v).getText());
				adapter.activity.startActivity(i);

			}
			catch(Exception e)
			{
			}

		}
	}

}
