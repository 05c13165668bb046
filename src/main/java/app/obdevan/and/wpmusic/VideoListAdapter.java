/*
 * Backs the video list with a media store cursor of title, date added, duration, size, id and
 * path, newest first, limited to files under one directory when a path is given. The constructor
 * runs the query, wires the item click and long-press listeners to the list, and registers a
 * content observer that requeries into the same cursor field. getView binds each row from the
 * cursor, or a single placeholder row showing the empty message. release must be called when the
 * list goes away; it unregisters the observer and closes the cursor.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

/**
 * List adapter for the videos in the media store, optionally limited to one directory.
 */
public final class VideoListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	
	/** Input Context **/
	final Context context;
	
    private LayoutInflater inflater=null;
    
    /**
     * Set by the constructor and the observer; switches getView between binding cursor rows and
     * the placeholder row.
     */
    Boolean empty = false; // Whether or not the cursor is empty
    
    /**
     * Created on the thread that builds the adapter, so observer callbacks run on that thread's
     * looper.
     */
    private Handler handler = new Handler();
    
    private VideoImageLoader thumbnails; // Video thumbnail loader
    
    /**
     * Null lists every video; otherwise only paths starting with directory/ are shown, which
     * includes subfolders.
     */
    String directory=null;
    
    /** Video query cursor, kept open while the adapter lives */
    Cursor cursor;
    
    /** Columns queried from the media store */
    final String[] projection = new String[]{MediaStore.Video.Media.TITLE,
			                                MediaStore.Video.Media.DATE_ADDED,
			                                MediaStore.Video.Media.DURATION,
			                                MediaStore.Video.Media.SIZE,
			                                MediaStore.Video.Media._ID,
			                                MediaStore.Video.Media.DATA};
    
    /**
     * Shared with the long-press dialog and read by VideoMenuListener's info branch; resolution
     * holds width, then height.
     */
    String[] durations = new String[]{MediaStore.Video.Media.DURATION};
    int[] resolution = new int[2];
    
    private ContentObserver observer;
    
    /**
     * Media store id of the long-pressed video, -1 before any long press; the delete listener
     * deletes by it.
     */
    int selectedId=-1;
    
    /** String to display when the item count in listview is empty **/
    String emptyMessage;
    
    DialogInterface.OnClickListener menuListener;
    AdapterView.OnItemLongClickListener longClickListener;
    public VideoListAdapter(Activity activity, String path, ListView listView) {
    	
    	// Only the application context is kept, which is why starting the player needs
    	// FLAG_ACTIVITY_NEW_TASK.
    	this.context = activity.getApplicationContext();
        inflater = activity.getLayoutInflater();
        thumbnails = new VideoImageLoader(activity);
        menuListener = new VideoMenuListener(this,activity);
        longClickListener = new VideoLongClickListener(this, activity);
        listView.setOnItemLongClickListener(longClickListener);
        listView.setOnItemClickListener(this);
        directory = path;
       if(directory!=null){
        	cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                         		projection, MediaStore.Video.Media.DATA+" LIKE ?",
					 							new String[]{directory+"/%"},
					 							MediaStore.Video.Media.DATE_ADDED+" DESC");
        	emptyMessage = context.getString(R.string.no_videos_found)+" "+directory;
        	
        }else{
        	cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
									        	    projection, null, null,
									        	    MediaStore.Video.Media.DATE_ADDED+" DESC");
        	emptyMessage = context.getString(R.string.no_videos_found_all);
        }
       if((cursor==null)||(cursor.getCount()==0)) empty = true;
       observer = new VideoContentObserver(this, handler);
       // Notify-for-descendants is true, so changes to single video rows also reach the observer.
       if(observer!=null) context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);	
    }
    
    /**
     * Unregisters the observer and releases the cursor, the loader and the other references
     */
    void release(){
    	
    	// Unregistering first stops the observer from opening a new cursor after this one is
    	// closed.
    	if(observer!=null){
        	context.getContentResolver().unregisterContentObserver(observer);
        }
        observer = null;
        handler.removeCallbacks(null);
        handler = null;
        handler = null;
        thumbnails.killMe();
        // The query may have returned no cursor. The adapter cannot be used after this call.
        if(cursor!=null) cursor.close();
    	inflater = null;
        thumbnails = null;
        cursor = null;
        emptyMessage = null;
    }
    
    void refresh(){
    	thumbnails.pauseMe();
    }
    
    /**
     * Reduces width and height by their common small prime factors and returns them as "w:h";
     * a trailing "?" marks ratios where the width is at least twice the height
     * @param width
     * @param height
     * @return the aspect ratio
     */
    static String aspectRatio(int width, int height){
    	
    	// A ratio gets the trailing mark when the integer quotient width/height is at least this
    	// value.
    	int nearestTenthRatio = 2;
    	
    	String ratio;
    	int rw = width;
    	int rh = height;
    	
    	// Only primes up to 13 are divided out. 1920x1080 gives 16:9 and 720x480 gives 3:2, while
    	// 34x17 stays 34:17 because 17 is never tried.
    	int[] values = new int[]{rw, rh};
    	reduceFraction(2, values);
		reduceFraction(3, values);
		reduceFraction(5, values);
		reduceFraction(7, values);
		reduceFraction(11, values);
		reduceFraction(13, values);
    	// The check uses the unreduced values with integer division: 1920/1080 is 1, so 16:9 has
    	// no mark, while 34/17 is 2, so the result is 34:17?.
    	if((rw/rh) < nearestTenthRatio){
    		ratio = values[0]+":"+values[1];
    	}else{
    		ratio = values[0]+":"+values[1]+"?";
    	}
    	
        return ratio;
    }
    
    private static void reduceFraction(int fraction, int[] values){
    	// Divides both values by the same factor while both divide evenly; factor 2 turns
    	// 1920:1080 into 240:135.
    	while (((values[0] % fraction) == 0) && ((values[1] % fraction) == 0)){
    		values[0] = values[0]/fraction;
    		values[1] = values[1]/fraction;
    	}
    }
    
    public final int getCount() {
        // Zero rows without a cursor, one placeholder row when the cursor is empty, otherwise one
        // row per video.
        return ((cursor!=null) ? (cursor.getCount()!=0)? cursor.getCount():1:0);
    }

    public final Object getItem(int position) {
        // Items are just their positions; row data is read from the cursor in getView.
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }
    
    private int[] getVideoIds(){
    	
    	// Ids are in cursor order, so the clicked position indexes the same video in this array.
    	int[] list = new int[cursor.getCount()];
    	for(int i=0; i<list.length; i++){
    		cursor.moveToPosition(i);
    		list[i] = cursor.getInt(4);
    	}
    	return list;
    }
    
    public final View getView(int position, View convertView, ViewGroup parent) {    
       ViewHolder holder;
        // A new row is inflated once, and its views are cached in a ViewHolder tag.
        if (convertView == null) {
        	
            convertView = inflater.inflate(R.layout.albums_listview, parent, false);
    	
            holder=new ViewHolder(this);
            holder.artistView=((TextView)convertView.findViewById(R.id.TextView_rowartist));
            holder.songView=((TextView)convertView.findViewById(R.id.TextView_rowsong));
            holder.artistView.setTypeface(AppFonts.regularTypeface);
            holder.artistView.setTextColor(ThemeColors.dimWhite);
            holder.songView.setTypeface(AppFonts.regularTypeface);
            holder.artView = convertView.findViewById(R.id.ImageView_album);
            convertView.setTag(holder);
            
        }else{
            holder=(ViewHolder)convertView.getTag();
        
        }
        if(!empty){
        
    		cursor.moveToPosition(position);
    		
    		int id = cursor.getInt(4);
            holder.songView.setText(cursor.getString(0));
            holder.songView.setTag(cursor.getString(0));
            
            // The second line shows the name of the folder holding the file, taken from the DATA
            // column.
            String title = new File(cursor.getString(5)).getParentFile().getName();
            holder.artistView.setText(title);
            holder.artistView.setSingleLine(false);
            holder.artView.setTag(id);
            holder.artView.setVisibility(View.VISIBLE);
            holder.songView.setVisibility(View.VISIBLE);
            // The id is set as a tag on the image view and passed to the loader, which fetches the
            // thumbnail for it.
            thumbnails.DisplayImage(id, (ImageView) holder.artView);
            convertView.setId(position);
        
    	}else{
    	    // The placeholder row hides the artwork, play icon and title, and shows emptyMessage
    	    // in the second text view.
    	    holder.artView.setVisibility(View.GONE);
    		View meta = convertView.findViewById(R.id.metacontainer);
    		convertView.findViewById(R.id.ImageView_album_playicon).setVisibility(View.GONE);
    		meta.setPadding(0, 0, 0, 0);
    		holder.songView.setVisibility(View.GONE);
    		holder.artistView.setSingleLine(false);
    		holder.artistView.setMinLines(3);
    		holder.artistView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    		holder.artistView.setText(emptyMessage);
    		convertView.setId(-1); // Marks the row as not clickable
    	}
    	return convertView;
    }

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row's view id holds the position set in getView, or -1 for the placeholder.
		int pos = view.getId();
		if (pos!=-1){
			// Devices above Honeycomb MR2 open VideoPlayerFL, older ones VideoPlayer; both get the
			// position and the full id list.
			Intent intent = new Intent(context, (Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR2)? VideoPlayerFL.class:VideoPlayer.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        Bundle bundle=new Bundle();
			bundle.putInt("position", pos);
			bundle.putIntArray("array", getVideoIds());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
}
