/*
 * Backs a list of the device's music tracks, read from MediaStore in title-key order and
 * optionally narrowed to titles containing a search string. The constructor runs the query and
 * builds listener objects that every row shares: play, shuffle, a long-click track menu and its
 * choice handler, and a letter-jump grid. getView binds a row from the cursor and tags its title
 * and artist views with the row position. The listeners read that tag back: playclick starts
 * playback there, and longclick saves it in selected_row for menuclick. endMe closes the cursor
 * and drops references, after which getCount reports zero.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SongLazyAdapter extends BaseAdapter  {
	
	private Activity activity;
	/**
	 * This field is static, so all instances share it: each constructor overwrites it and endMe
	 * clears it for every instance.
	 */
	private static LayoutInflater inflater=null;
    private Cursor cursor;
    /**
     * Holds only the holder of the row bound most recently; getView reassigns it on every call.
     */
    private ViewHolder holder;
    /**
     * Row position of the long-clicked track, in adapter cursor order. It is written by longclick
     * and read by menuclick.
     */
    private int selected_row;
    private DialogInterface.OnClickListener menuclick;
    private View.OnLongClickListener longclick;
    private View.OnClickListener searchclick;
    private GridView tileGrid;
    private TilesAdapter tilesAdapter;
    private View.OnClickListener playclick;
    private View.OnClickListener shuffleclick;
    


    /**
     * Because inflater is static, clearing it here also clears it for any other live adapter.
     */
    void endMe()
    {
			activity = null;
			inflater = null;
			if (cursor != null)
				cursor.close();
			longclick = null;
			menuclick = null;
			searchclick = null;
			if (tileGrid != null)
			tileGrid.removeCallbacks(null);
			tileGrid = null;
			playclick = null;
			shuffleclick = null;
			tilesAdapter     = null;
			cursor = null;
			
    }
	
    /**
     * When l is null, the query returns all rows with IS_MUSIC=1. Otherwise it returns titles
     * matching LIKE %l%. Both queries sort by TITLE_KEY, and the cursor columns are 0 title, 1
     * artist, 2 album id, 3 _ID.
     */
    public SongLazyAdapter(Activity a, final PlaybackService player, final ListView list, final SharedPreferences prefs, final Display display, final String l)
    {  
    	activity=a;
    	
	    inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    if (l==null)
				   cursor = a.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.ARTIST,MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.IS_MUSIC+" =1", null, MediaStore.Audio.Media.TITLE_KEY);   
	    else
	    	cursor = a.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.ARTIST,MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.TITLE+" LIKE ?", new String[]{"%"+l+"%"}, MediaStore.Audio.Media.TITLE_KEY);
	    final Activity act=a;
	    
	    menuclick=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The position is copied so the nested playlist dialog, which runs after this
				// handler returns, still has it.
				int selected=selected_row;
				switch (which)
				{
				case 0: //play next
					if (cursor.moveToPosition(selected))
					{
						// Column 3 is the audio _ID, passed to enqueue as a one-element array.
						player.enqueue(new long[]{cursor.getInt(3)}, 2);
						WPToast.makeText(act.getApplicationContext(), act.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
					}
				break;
				case 1: //add to now playing
					if (cursor.moveToPosition(selected))
					{
						player.enqueue(new long[]{cursor.getInt(3)}, 3);
						WPToast.makeText(act.getApplicationContext(), act.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
					}
				break;
				case 2: //web search
					// Re-queries with the same ordering and filter string, then reads row
					// `selected`, so it relies on this cursor lining up with the adapter's. Here
					// column 0 is title, 1 artist and 2 _ID.
					Cursor cursor = act.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media._ID}, l==null ? MediaStore.Audio.Media.IS_MUSIC+" != 0" : MediaStore.Audio.Media.TITLE+" LIKE ?", l==null ? null : new String[]{"%"+l+"%"}, MediaStore.Audio.Media.TITLE_KEY);   
					if (cursor.moveToPosition(selected)){
						Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
				        // The search text is the title, a space, then the artist; for example
				        // "Song" and "Band" give "Song Band".
				        search.putExtra(SearchManager.QUERY, cursor.getString(0).concat(" ").concat(cursor.getString(1)));
				        cursor.deactivate();cursor.close();
				        act.startActivity(search);  
					}
				break;
				case 3: //set as ringtone
					// Column 2 is the _ID passed to FileUtils.setasringtone. The cursor is closed
					// whether or not the move succeeds.
					Cursor ringtone = act.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media._ID}, l==null ? MediaStore.Audio.Media.IS_MUSIC+" != 0" : MediaStore.Audio.Media.TITLE+" LIKE ?", l==null ? null : new String[]{"%"+l+"%"}, MediaStore.Audio.Media.TITLE_KEY);
					if (ringtone.moveToPosition(selected)){
						FileUtils.setasringtone(act, ringtone.getInt(2));
					}
					ringtone.close();
				break;
				case 4: //add to playlist
					// Menu index 0 is the "new playlist" entry with a null id. Each playlist
					// follows in _ID order, so index n above 0 maps to the playlist at cursor row
					// n-1.
					Cursor c1 = act.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null, MediaStore.Audio.Playlists._ID);
					ArrayList<HashMap<String, String>> MENU = new ArrayList<HashMap<String, String>>();
					HashMap<String, String> map=new HashMap<String, String>();
					map.put("PLIST",act.getString(R.string.new_playlist));
					map.put("id", null);
					MENU.add(map);
			        if (c1 != null) {
		            
			            while (c1.moveToNext()) {
			            	HashMap<String, String> map1=new HashMap<String, String>();
			            	map1.put("PLIST", c1.getString(1));
			            	map1.put("id", c1.getString(0));
			            	MENU.add(map1);
			            }
			        }
			        c1.deactivate();
		            c1.close();	        
		        
		            // each menu entry shows its stored playlist name, in menu order
		            String[] asdf=new String[MENU.size()];
		            for (int n=0;n<asdf.length;++n)
		            	asdf[n]=MENU.get(n).get("PLIST");
		            AlertDialog.Builder mBldr = new AlertDialog.Builder(act);
		            mBldr.setCancelable(true);
		            mBldr.setTitle(act.getString(R.string.add_to_playlist));	 
		            mBldr.setItems(asdf, new DialogInterface.OnClickListener() {
		            	public void onClick(DialogInterface dialog, final int which) {   
		            		// Re-queries the tracks when a playlist is chosen and reads the
		            		// selected row's _ID from column 2.
		            		Cursor cursor = act.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media._ID}, l==null ? MediaStore.Audio.Media.IS_MUSIC+" != 0" : MediaStore.Audio.Media.TITLE+" LIKE ?", l==null ? null : new String[]{"%"+l+"%"}, MediaStore.Audio.Media.TITLE_KEY);
		            		cursor.moveToPosition(selected);
		            		final int songId=cursor.getInt(2);
		            		cursor.deactivate();cursor.close();
		            		 // Index 0 opens the create dialog. Any other index adds to the
		            		 // playlist whose id the menu entry holds.
		            		 if (which!=0)
		            			 FileUtils.addToPlaylist(act, songId, Long.parseLong(MENU.get(which).get("id")));
		            		 else {
		            			     AlertDialog.Builder mBldr = new AlertDialog.Builder(act);
						            mBldr.setTitle(act.getString(R.string.create_playlist));
						            mBldr.setCancelable(true);
						            final EditText inputb = new EditText(act);
						            mBldr.setView(inputb);
						            inputb.setTextSize(14);
						            inputb.setHint("New");
						            inputb.setTypeface(WPFonts.regular);
						            mBldr.setPositiveButton(act.getString(R.string.save), new DialogInterface.OnClickListener() {
						                public void onClick(DialogInterface dialog, int whichButton) {
						                	String name = inputb.getText().toString();
							                // An empty name does nothing, and the dialog closes
							                // with no playlist change.
							                if (name.length() > 0) {
							                	ContentResolver resolver = act.getContentResolver();
							                    // Returns -1 when no playlist has exactly this name.
							                    int id = idForplaylist(name, act);
							                    // The track is added to an existing playlist with
							                    // that name, or else to a newly inserted playlist
							                    // holding the name.
							                    if (id >= 0) {
							                        FileUtils.addToPlaylist(act, songId, id);
							                    } else {
							                		ContentValues values = new ContentValues(1);
							                    	values.put(MediaStore.Audio.Playlists.NAME, name);
							                     	// The insert returns the new playlist's URI, and
							                     	// parseId takes the numeric id from its end.
							                     	FileUtils.addToPlaylist(act, songId, ContentUris.parseId(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values)));
							                     }
								             }
							                }
						            });
						            mBldr.show();						            
		            				}
		            }});
		            mBldr.setIcon(R.drawable.play);
		            mBldr.show();		
		            
		        break;
				default: break;
				}
			}

			
		};

	    //long-click on a Track [menu]
	    longclick=new View.OnLongClickListener() {			
				public boolean onLongClick(View view) {
					// The tag is the row position set in getView.
					selected_row=(Integer) view.getTag();
					
					AlertDialog.Builder mBldr = new AlertDialog.Builder(act);
					mBldr.setCancelable(true);
					String[] menu_items={act.getString(R.string.play_next),act.getString(R.string.add_to_now_playing),act.getString(R.string.web_search),
							act.getString(R.string.set_as_ringtone),act.getString(R.string.add_to_playlist)	};
					// The order of these items fixes the `which` values 0 to 4 that menuclick
					// switches on. Reordering them means changing those cases too.
					mBldr.setItems(menu_items, menuclick);
					AlertDialog ad=mBldr.create();
					ad.show();
					return true;
				}
	    };
	    
	    searchclick=new View.OnClickListener() {
			public void onClick(View v)
			{
				// Opens a full-screen translucent dialog with a four-column letter grid.
				// TilesAdapter shares this adapter's cursor and moves it, but getView repositions
				// the cursor before every read.
				final Dialog mBldr = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
				mBldr.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				tileGrid = new GridView(activity.getApplicationContext());
				tileGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				tileGrid.setGravity(Gravity.CENTER);
				tileGrid.setVerticalSpacing(TilesAdapter.spacing);tileGrid.setHorizontalSpacing(TilesAdapter.spacing);
				tileGrid.setNumColumns(4);
		        tileGrid.setSelector(R.drawable.nothumb);
				tileGrid.setBackgroundColor(Color.BLACK);
		        tileGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					 public void onItemClick(AdapterView<?> parent, View v, int position, long id)
					 {
						 // tiles without a matching track keep the placeholder id
						 if (v.getId()!=123456789){
						 // The tile's id is the cursor position of the first title starting with
						 // its letter, set by TilesAdapter. The list jumps to that row.
						 list.setSelection(v.getId());
						 tileGrid.setAdapter(null);
						 tileGrid.removeCallbacks(null);
						 mBldr.cancel();}
					 }
		         });
		        mBldr.setContentView(tileGrid);
		        mBldr.setCancelable(true);
		        tilesAdapter=new TilesAdapter(cursor, display, inflater);
		        tileGrid.setAdapter(tilesAdapter);
		        mBldr.show();
			}
	    };
	    
	    playclick=new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// The position tag is turned into a string and parsed back to an int;
						// playFrom gets the whole cursor plus that start row. Caught exceptions
						// are only printed, and PlayerActivity opens regardless.
						PlaybackQueue.playFrom(player, cursor, Integer.parseInt(String.valueOf(v.getTag())));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					activity.startActivity(new Intent(activity, PlayerActivity.class));
				}
	    };
	    
	    shuffleclick=new View.OnClickListener() {
				public void onClick(View v) {
					if (player!=null)
					{
						// The stored SHUFFLE_KEY preference is set to false while the player
						// itself is switched into shuffle below. Nothing happens when player is
						// null.
						prefs.edit().putBoolean("SHUFFLE_KEY", false).commit();	
						try {
							PlaybackQueue.playCursor(player, cursor);
							// The toggle runs only when the mode reads 0, so a non-zero mode is
							// left unchanged.
							if (player.getShuffleMode() == 0) player.toggleShuffle();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} 
					    activity.startActivity(new Intent(activity, PlayerActivity.class));
					}
				}
	    };
	}
    
    public int getCount() {
        // A null cursor, from a failed query or after endMe, yields an empty list.
        return (cursor!=null)?cursor.getCount():0;
    }

    /**
     * Returns the shared cursor moved to the position, not a copy, so any later move changes what
     * the caller sees.
     */
    public Object getItem(int position) {
    	cursor.moveToPosition(position);
    	return cursor;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View vi, ViewGroup parent) {

    	// Listeners are attached only when a row is inflated. Recycled rows keep them, which works
    	// because every row uses the same listener objects.
    	if(vi==null)
        {
        	vi = inflater.inflate(R.layout.tracksview_songsonly, null);
        	holder=new ViewHolder();
        	holder.title=(TextView)vi.findViewById(R.id.TextView_rowtracks);
        	holder.title.setTypeface(WPFonts.light);
        	holder.artist=(TextView)vi.findViewById(R.id.TextView_rowartists);
        	holder.artist.setTypeface(WPFonts.regular);
        	holder.artist.setTextColor(ColorBank.trans);
        	holder.first_l = (LinearLayout)vi.findViewById(R.id.LinearLayout_firstbar);
        	holder.second_l = (LinearLayout)vi.findViewById(R.id.shufflebar);
        	holder.second_l.setOnClickListener(shuffleclick);
        	((TextView)vi.findViewById(R.id.TextView_playallshuffle)).setTypeface(WPFonts.light);
        	((ImageButton)vi.findViewById(R.id.imagelppllp)).setOnClickListener(shuffleclick);
        	holder.first_t = (TextView)vi.findViewById(R.id.TextView_firstbar);
        	holder.first_t.setTypeface(WPFonts.light);
        	holder.first_t.setOnClickListener(searchclick);
        	holder.title.setOnClickListener(playclick);
        	holder.title.setOnLongClickListener(longclick);
        	holder.artist.setOnClickListener(playclick);
            vi.setTag(holder);
        }
        else
            holder=(ViewHolder)vi.getTag();
    
        // Tags are reset on every bind because recycled views move between positions.
        cursor.moveToPosition(position);
        holder.artist.setText(cursor.getString(1));
        holder.title.setText(cursor.getString(0));
        holder.artist.setTag(position);
        holder.title.setTag(position);
        int color=ColorBank.getcolor();
        // The header text is Utils.TrimMe of the title; the same transform is applied to the
        // previous row below for comparison.
        String l=Utils.TrimMe(cursor.getString(0));
        holder.first_t.setText(l);
        
     // The shuffle bar is shown only above the first row.
     if (position!=0)
     	holder.second_l.setVisibility(View.GONE);
     else
     	holder.second_l.setVisibility(View.VISIBLE);
        
        // When Main.showtiles is false, the header's visibility is not set here, so it keeps its
        // state from the layout or an earlier bind.
        if (Main.showtiles)
        {
	        // show the letter header only when the previous title starts differently
	        if (cursor.moveToPosition(position-1))
	        {
	        	if (Utils.TrimMe(cursor.getString(0)).startsWith(l))
	        		holder.first_l.setVisibility(View.GONE);
	        	else {
		    		 holder.first_l.setVisibility(View.VISIBLE);
		    		 holder.first_t.setBackgroundColor(color);
	        		 holder.first_t.setTextColor(ColorBank.getforecolor());
	        	}
	        }
	        else
	        {
	       	 holder.first_l.setVisibility(View.VISIBLE);
	       	 holder.first_t.setBackgroundColor(color);
	     	 holder.first_t.setTextColor(ColorBank.getforecolor());
	        }
        }
        return vi;
    }
    
    private static class ViewHolder {
		public TextView title;
		public TextView artist;
		public LinearLayout first_l, second_l;
		public TextView first_t;
    }
    
    /**
     * Looks up a playlist by exact name and returns the _ID of the first match, or -1.
     */
    private int idForplaylist(String name, Context co) {
        Cursor c = co.getContentResolver().query(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Playlists._ID },
                MediaStore.Audio.Playlists.NAME + "=?",
                new String[] { name },
                MediaStore.Audio.Playlists.NAME);
        int id = -1;
        if (c != null) {
            // On an empty result, moveToFirst leaves the cursor after the last row, which
            // isAfterLast detects.
            c.moveToFirst();
            if (!c.isAfterLast()) {
                id = c.getInt(0);
            }
        }
        c.close();
        return id;
    }
}
