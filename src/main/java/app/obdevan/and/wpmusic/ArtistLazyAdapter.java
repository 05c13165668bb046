/*
 * Lists artists from the device's MediaStore and wires the actions each row offers. The
 * constructor runs a single query, either artists whose name contains the search filter or the
 * distinct artists of music tracks, and then builds the listeners that every row shares. getView
 * binds cursor rows to recycled row views and draws a letter header where the name changes. When
 * the query has no rows it draws one placeholder message row instead. Taps open the artist page,
 * the play icon enqueues the artist, a long press offers Add to now playing, and the header opens
 * a grid of tiles that scrolls the list. endMe closes the cursor and drops the references.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.IOException;

public class ArtistLazyAdapter extends BaseAdapter implements View.OnClickListener,
		View.OnCreateContextMenuListener 
{

	private LayoutInflater inflater=null;
	/**
	 * Set once by the constructor, and true only when the query returned at least one row;
	 * getCount and getView switch to the single placeholder row when it is false.
	 */
	private Boolean artistexist=false;
	private Activity activity;
	private Cursor cursor;
	/**
	 * Holds whichever row holder getView bound last; every call reassigns it before use, so it
	 * carries no state from one row to the next.
	 */
	private ViewHolder holder;
	private View.OnClickListener playclick,searchclick;
	private View.OnLongClickListener longclick;
	private DialogInterface.OnClickListener menuclick;
	/**
	 * Written by the long-click listener from the title's id, which getView sets to the row
	 * position, and read by menuclick to move the cursor back to that artist.
	 */
	private int selected_row;
	private GridView tileGrid; private TilesAdapter tilesAdapter;

	public ArtistLazyAdapter(final Activity act,final PlaybackService player,final ListView list, final Display display, String searchfilter)
	{
		activity=act;
		inflater=(LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// With a filter, the artists table is matched by substring through a bound LIKE argument
		// wrapped in % signs; without one, the distinct artist names of music tracks come from the
		// media table, and both queries sort by artist key.
		if(searchfilter!=null)
		{
			String filterby=android.provider.MediaStore.Audio.Media.ARTIST;
			cursor=act.getContentResolver().query(android.provider.MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[] {"artist"},
	    			 filterby.concat(" LIKE ? "), new String[] {"%"+searchfilter+"%"}, android.provider.MediaStore.Audio.Artists.ARTIST_KEY);
			
		}
		else
		{
			cursor=act.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"DISTINCT artist"},
					android.provider.MediaStore.Audio.Media.IS_MUSIC.concat("=1"), 
						null, android.provider.MediaStore.Audio.Media.ARTIST_KEY);
		}
		// A null cursor leaves artistexist false, so getCount returns 0.
		if(cursor!=null && cursor.getCount()>0)
		{
			artistexist=true;
		}
		
		
		playclick=new View.OnClickListener()
		{
			
			// The tag is the artist name that getView stored on the play icon.
			public void onClick(View v) 
			{
				try {
					player.enqueueArtist( (String) v.getTag(), 0 );
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

				// Runs even when enqueueArtist threw, because every exception above is only
				// logged.
				activity.startActivity(new Intent(activity,PlayerActivity.class));
			}
		};
		
		menuclick=new DialogInterface.OnClickListener() 
    	{
            
    		
            public void onClick(DialogInterface dialog, int item) 
            {
        		int a=selected_row;

                switch (item) 
                {
                    case 0:
        			// The dialog has only one item, index 0, Add to now playing.
        			if (cursor.moveToPosition(a)) 
        			{
						String[] aber=new String[1];
        				aber[0]=cursor.getString(0);
        				
        				// Collects the ids of every track whose artist equals this row's name, in
        				// track-number order, so they can be enqueued together.
        				Cursor z=activity.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
        						new String[] {android.provider.MediaStore.Audio.Media._ID},
        							android.provider.MediaStore.Audio.Media.ARTIST.concat("=?"),aber, 
        							android.provider.MediaStore.Audio.Media.TRACK);
        				

        				// The array is sized from the result count, so the loop fills it exactly;
        				// each id is read as an int and widened to long.
        				long [] k=new long[z.getCount()]; int i=0;
        				while (z.moveToNext()) 
        				{
        					k[i++]=z.getInt(0);
        				}

        				// Passes the whole id array to the player with the argument 3.
        				player.enqueue(k, 3);
        				
        				WPToast.makeText (activity.getApplicationContext(), 
        						activity.getString(R.string.added_to_now_playing), 
        						0).show();
        				
        				z.close();
        			}
        			
        			break;
                }
            }
    };
		
    

		longclick = new View.OnLongClickListener()
		{
			
			// Returning true consumes the long press, so the title's click listener does not also
			// fire.
			public boolean onLongClick(View arg1) 
			{
				selected_row=arg1.getId();
				AlertDialog.Builder mBldr = new AlertDialog.Builder(act);
		        mBldr.setCancelable(true);
		        
                String[] menu_items={act.getString(R.string.add_to_now_playing)};
                
                mBldr.setItems(menu_items,menuclick);
                AlertDialog ad=mBldr.create();
		        ad.show();
		        return true;
			}
		};
		
		searchclick = new View.OnClickListener()
		{
			
			
			public void onClick(View v) 
			{
				// The dialog uses a translucent, title-less theme and is made full screen, so the
				// tile grid covers the whole display.
				final Dialog mBldr = new Dialog( activity,
			            android.R.style.Theme_Translucent_NoTitleBar);

				// Remove notification bar
				mBldr.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
				tileGrid = new GridView(activity.getApplicationContext());
				tileGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				tileGrid.setGravity(Gravity.CENTER);
				tileGrid.setVerticalSpacing(TilesAdapter.spacing);
				tileGrid.setHorizontalSpacing(TilesAdapter.spacing);
				tileGrid.setNumColumns(4);
				tileGrid.setSelector(R.drawable.nothumb);
				tileGrid.setBackgroundColor(Color.BLACK);
				
				tileGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{

        			
        			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
        			{
        				// A tile with the id 123456789 ignores clicks; any other tile's id is used
        				// as a list position to jump to, and then the grid drops its adapter and
        				// the dialog closes.
        				if (arg1.getId() != 123456789) 
        				{
        					list.setSelection(arg1.getId());
        			
        					tileGrid.setAdapter(null);
        					tileGrid.removeCallbacks(null);
        					mBldr.cancel();
        				}
        			}
        		});
				mBldr.setContentView(tileGrid);
				mBldr.setCancelable(true);
				
				// TilesAdapter is given the same cursor object that this adapter reads its rows
				// from.
				tilesAdapter = new TilesAdapter(cursor, display, inflater);
				tileGrid.setAdapter(tilesAdapter);
				mBldr.show();
				
			}
		};
		
	}
	
	
	
	/**
	 * After this call getCount returns 0 because cursor is null, and getItem or getView must not
	 * be called.
	 */
	void endMe()
	{
		if(cursor!=null)cursor.close();
		if(tileGrid!=null)tileGrid.removeCallbacks(null);
		tileGrid=null; playclick=null; searchclick=null; activity=null; holder=null; 
		inflater=null; tilesAdapter=null; cursor=null;
	}
	



	Boolean artistexist()
	{
		return artistexist;
	}
	
	
	/**
	 * Returns 1 when the query had no rows, so that getView can draw the placeholder message, and
	 * 0 once endMe has cleared the cursor.
	 */
	public int getCount() 
	{
		if (cursor != null) 
		{
			if (artistexist) 
			{
				return cursor.getCount();
			} 
			else 
			{
				return 1;
			}
		} else {
			return 0;
		}
	}

	
	/**
	 * Returns the shared cursor moved to position, not a copy, so any later move by getView
	 * changes what the caller reads.
	 */
	public Cursor getItem(int position)
	{
		cursor.moveToPosition(position);
		return cursor;
	}

	
	public long getItemId(int position) 
	{
		return position;
	}

	static private class ViewHolder
	{
		public LinearLayout first_l;
		public TextView first_t,title;
		public ImageView thumbview;
    }
	
	
	/**
	 * Only new rows are inflated and given listeners; recycled rows reuse the holder stored in the
	 * view's tag, keep their listeners and have only their text, tags and ids rebound.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi=convertView;
		
		if(convertView==null)
		{
			vi = inflater.inflate(R.layout.row_artists, null);
    		holder = new ViewHolder();
    		holder.first_l=(LinearLayout)vi.findViewById(R.id.LinearLayout_firstbar);    		
    		holder.first_t=(TextView)vi.findViewById(R.id.TextView_firstbar); 
    		holder.first_t.setTypeface(WPFonts.light);
			holder.title = (TextView) vi.findViewById(R.id.TextView_rowartists); 
			holder.thumbview=(ImageView) vi.findViewById(R.id.ImageView_rowplay);
			holder.title.setTypeface(WPFonts.light);
			holder.thumbview.setOnClickListener(playclick);
			holder.title.setOnClickListener(this);
			holder.title.setOnLongClickListener(longclick);
			holder.first_t.setOnClickListener(searchclick);
			
			vi.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)vi.getTag();
		}
		
		if(artistexist)
		{
			cursor.moveToPosition(position);			
			holder.thumbview.setTag(cursor.getString(0));	
			// The row and title ids are set to the position; the long-click listener reads the
			// title id back as selected_row.
			vi.setId(position);
			holder.title.setText(cursor.getString(0));
			holder.title.setTag(cursor.getString(0));
			holder.title.setId(position);
			
			String l = Utils.TrimMe(cursor.getString(0));
			holder.first_t.setText(l);

			// The header shows on the first row and wherever the previous row's trimmed name does
			// not start with this row's; at position 0, moveToPosition(-1) returns false, which
			// takes the visible branch.
			if(Main.showtiles){
			if(cursor.moveToPosition(position-1)){
				if(Utils.TrimMe(cursor.getString(0)).startsWith(l)){
					holder.first_l.setVisibility(View.GONE);
				}else{
					holder.first_l.setVisibility(View.VISIBLE);
					holder.first_t.setBackgroundColor(ColorBank.getcolor());
					holder.first_t.setTextColor(ColorBank.getforecolor());
				}
			}else{
				holder.first_l.setVisibility(View.VISIBLE);
				holder.first_t.setBackgroundColor(ColorBank.getcolor());
				holder.first_t.setTextColor(ColorBank.getforecolor());				
			}
			}
		}
		else
		{
			// This branch runs only for the one row getCount reports after an empty query, so
			// position is 0 here.
			holder.thumbview.setVisibility(View.GONE);
			holder.first_l.setVisibility(View.GONE);			

			holder.title.setTypeface(WPFonts.light);
			holder.title.setSingleLine(false);
			holder.title.setMinLines(6);
			holder.title.setText("No media found in your library. Connect your device to a computer to copy media via USB.");
			holder.title.setTextSize(15);
			holder.title.setPadding(0, 20, 0, 0);
			holder.title.setTextColor(Color.argb(128, 255, 255, 255));

			((LinearLayout) vi.findViewById(R.id.LinearLayout03)).setPadding(
					0, 0, 0, 0);
			// Removing the click listener stops the placeholder from opening ArtistSelected with a
			// missing tag.
			holder.title.setOnClickListener(null);
		}

		return vi;
	}


	
	/**
	 * Handles taps on a row title; the tag is the artist name set in getView, and it reaches
	 * ArtistSelected under the key "artist".
	 */
	public void onClick(View v) 
	{		
		Intent i = new Intent(activity , ArtistSelected.class);
		Bundle b = new Bundle();				
		b.putString("artist", v.getTag().toString());           
		i.putExtras(b);            
		activity.startActivity(i); 
	}
	
	
	/**
	 * Adds Play with id 5, an Add to playlist submenu with id 1 that MusicUtils.makePlaylistMenu
	 * fills, and Delete with id 10.
	 */
	public void onCreateContextMenu (final ContextMenu menuInfo, View view, ContextMenu.ContextMenuInfo menuInfoIn)
	{
		menuInfo.add (0, 5, 0, R.string.play);
		
		SubMenu sub = menuInfo.addSubMenu (0, 1, 0, R.string.add_to_playlist);
		MusicUtils.makePlaylistMenu (activity, sub);
		
		menuInfo.add(0,10,0,R.string.delete);
	}
	
	
}
