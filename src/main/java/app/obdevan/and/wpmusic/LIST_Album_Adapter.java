/*
 * Lists the device's albums from MediaStore, optionally filtered to titles containing a substring
 * and sorted by album key. Each row shows title, artist, a letter header and a thumbnail that the
 * inner ImageLoader decodes on a background thread. The row's view ids hold its cursor position,
 * and the three click handlers read it back. Tapping the thumbnail enqueues the album and opens
 * the player. Tapping the title opens the album screen, and tapping the header opens a full-screen
 * tile grid whose tiles scroll the list. endMe closes the cursor and stops the loader thread,
 * while pauseMe only empties the bitmap cache.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import de.umass.lastfm.Caller;
import app.util.FileUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class LIST_Album_Adapter extends BaseAdapter implements
	View.OnClickListener {
private Activity activity;
private LayoutInflater inflater = null;
/**
 * One shared holder field, reassigned on each getView call, so it is only meaningful during that
 * call.
 */
private ViewHolder holder;
private Cursor cursor;
private ImageLoader imageLoader;
private View.OnClickListener playclick, searchclick;
private GridView tileGrid;
private TilesAdapter tilesAdapter;


/**
 * Thumbnail edge in pixels, converted from 120dp; at density 2.0 this is 240.
 */
private int px;

public LIST_Album_Adapter(Activity act, final ListView list,
		final PlaybackService player, final Display display,final String like) {
	Caller.getInstance().setCache(null);
	activity = act;
	inflater = (LayoutInflater)activity.
	getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	imageLoader=new ImageLoader(act);
	if(like==null){
	// Column order matters: the rest of the adapter reads 0 as album, 1 as artist and 2 as album
	// _ID.
	cursor = act.getContentResolver().query(
			MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
			new String[] { "ALBUM",
					"ARTIST",
					MediaStore.Audio.Albums._ID,
					MediaStore.Audio.Albums.ALBUM_KEY },
			null, null,
			MediaStore.Audio.Albums.ALBUM_KEY);
	}else{
		// The substring is bound as a selection argument and wrapped in %, so "ove" matches any
		// album title containing "ove".
		cursor = act.getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { "ALBUM",
						"ARTIST",
						MediaStore.Audio.Albums._ID,
						MediaStore.Audio.Albums.ALBUM_KEY }, 
						MediaStore.Audio.Albums.ALBUM+ " LIKE ?", 
						new String[] { "%"+like+ "%" },
				MediaStore.Audio.Albums.ALBUM_KEY);
	}

	
	 px = (int) TypedValue.applyDimension(
			 TypedValue.COMPLEX_UNIT_DIP, 120, act
			 .getApplicationContext()
			 .getResources()
			 .getDisplayMetrics()
			 );
	
	MusicUtils.clearAlbumArtCache();
	
	
	
	// The clicked thumbnail's id is its row position (set in getView), which locates the album
	// whose _ID (column 2) is enqueued.
	playclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			try {

				if (cursor.moveToPosition(v.getId())) {
					player.enqueueAlbum(
							cursor.getInt(2));
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			// Opens the player even when the row move fails or enqueueAlbum throws.
			activity.startActivity(new Intent(
					activity,
					PlayerActivity.class));

		}

	};

		// Each tap builds a fresh dialog, grid and TilesAdapter, replacing the tileGrid and
		// tilesAdapter fields.
		searchclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			final Dialog mBldr = new Dialog(
					activity,
					android.R.style.Theme_Translucent_NoTitleBar);
			mBldr.getWindow()
					.addFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
			tileGrid=new GridView(activity.getApplicationContext());
			tileGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			tileGrid.setGravity(Gravity.CENTER);
			tileGrid.setVerticalSpacing(TilesAdapter.spacing);
			tileGrid.setHorizontalSpacing(TilesAdapter.spacing);
			tileGrid.setNumColumns(4);
			tileGrid.setSelector(R.drawable.nothumb);
			tileGrid.setBackgroundColor(Color.rgb(0, 0, 0));
			tileGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// A tile whose id equals 123456789 leaves the dialog open. Any other tile id
					// is used as the list position to jump to, and then the grid is detached and
					// the dialog cancelled.
					if(arg1.getId()!=123456789){
					list.setSelection(
							arg1.getId());
					tileGrid.setAdapter(null);
					tileGrid.removeCallbacks(null);
					mBldr.cancel();}
				}
			});
			mBldr.setContentView(tileGrid);
			mBldr.setCancelable(true);
			// Passes this adapter's cursor object itself, not a new query.
			tilesAdapter = new TilesAdapter(cursor, 
					display, inflater);
			tileGrid.setAdapter(tilesAdapter);
			mBldr.show();

		}

	};

	}
/**
 * Afterwards getCount reports 0 because cursor is null.
 */
void endMe(){
	 if (cursor != null) cursor.close();
	activity=null;
	inflater=null;
	if(imageLoader!=null){
	// Stopped before the reference is dropped, so the loader thread is interrupted and its queue
	// emptied.
	imageLoader.stopThread();
	imageLoader=null;
	}
	playclick=null;
	searchclick=null;
	
	if(tileGrid!=null){
	tileGrid.removeCallbacks(null);
	tileGrid=null;
	}
	holder=null;
	MusicUtils.clearAlbumArtCache();
	tilesAdapter=null;
	cursor=null;

}
/**
 * Only cached bitmaps are released; the queue, thread and cursor stay in place, so scrolling later
 * simply reloads thumbnails.
 */
public void pauseMe(){
	if(imageLoader!=null)
	imageLoader.clearCache();
	
	
	   
}

public int getCount() {
	return (cursor != null) ?  cursor.getCount() : 0;
}

/**
 * Returns the shared cursor itself, so any later move (for example by getView) changes what the
 * caller reads.
 */
public Cursor getItem(int position) {
	cursor.moveToPosition(position);
	return cursor;
}

public long getItemId(int position) {
	return position;
}

public View getView(final int position, View convertView,
		ViewGroup parent) {

	if (convertView == null) {
		convertView = inflater.inflate(
				R.layout.albums_listview, null);
		// A holder is created once per inflated row and stored as its tag, so recycled rows skip
		// the findViewById lookups.
		holder = new ViewHolder();
		holder.artist = ((TextView) convertView
				.findViewById(R.id.TextView_rowartist));
		
		holder.album = ((TextView) convertView
				.findViewById(R.id.TextView_rowsong));
		holder.album.setTypeface(WPFonts.light);
		holder.artist.setTypeface(WPFonts.regular);
		holder.first_l = ((LinearLayout) convertView
				.findViewById(R.id.LinearLayout_firstbar));
		holder.first_t = ((TextView) convertView
				.findViewById(R.id.TextView_firstbar));
		
		holder.first_t.setTypeface(WPFonts.light);
		
		holder.thumbview = ((ImageView) convertView
				.findViewById(R.id.ImageView_album));
		// Listeners are attached once per inflated row; they find the current row through the view
		// ids reassigned on every bind.
		holder.first_t.setOnClickListener(searchclick);
		holder.thumbview.setOnClickListener(playclick);
		holder.album.setOnClickListener(this);
		convertView.setTag(holder);
	} else {
		holder = (ViewHolder) convertView.getTag();
	}
	// The cursor may have been left elsewhere by another row, a click or the header check below,
	// so it is repositioned before reading.
	cursor.moveToPosition(position);
	
	holder.album.setText(cursor.getString(0));
	holder.artist.setText(cursor.getString(1));
	holder.album.setTag(cursor.getString(0));
	// onClick reads this id back as the cursor position.
	holder.album.setId(position);
	
	holder.thumbview.setTag(cursor.getString(2));
	// Registers this view as now wanting this album id, which lets the loader discard results for
	// albums the view showed before recycling.
	imageLoader.DisplayImage(cursor.getString(2), holder.thumbview);
	holder.thumbview.setId(position);
	String l=Utils.TrimMe(cursor.getString(0));
	holder.first_t.setText(l);
	
	// The header is hidden when the previous row's trimmed title starts with this row's. For
	// example, current "Rock" after "Rock Live" hides it, after "Pop" shows it. Row 0 cannot move
	// to -1, so it always shows a header. This leaves the cursor on the previous row.
	if (Main.showtiles) {
		if (cursor.moveToPosition(position - 1)) {
			if (Utils.TrimMe(cursor.getString(0)).startsWith(l)) {
				holder.first_l.setVisibility(View.GONE);
			} else {
				holder.first_l.setVisibility(View.VISIBLE);
				holder.first_t
				.setBackgroundColor(ColorBank
						.getcolor());
				holder.first_t
				.setTextColor(ColorBank
						.getforecolor());
		    }
			
		} else {
			holder.first_l.setVisibility(View.VISIBLE);
			holder.first_t
			.setBackgroundColor(ColorBank
					.getcolor());
			holder.first_t
			.setTextColor(ColorBank
					.getforecolor());
	    }
		
	}
	
	
	return convertView;
}

/**
 * The clicked title's id is the row position set in getView; the album _ID string is parsed to an
 * int for the "id" extra.
 */
public void onClick(View v) {
	Intent i = new Intent(activity,
			AlbumSelected.class);

	Bundle b = new Bundle();

	int id = Integer.valueOf(v.getId());
	cursor.moveToPosition(id);
	b.putInt("id",
			Integer.valueOf(cursor
					.getString(2)));

	b.putString(MediaStore.Audio.AlbumColumns.ALBUM,
			cursor.getString(0));
	b.putString(
			MediaStore.Audio.AlbumColumns.ARTIST,
			cursor.getString(1));
	i.putExtras(b);
	activity.startActivity(i);
}

static private class ViewHolder{
	ImageView thumbview;
	TextView album;
	TextView artist;
	LinearLayout first_l;
	TextView first_t;
}

/**
 * Inner, not static, class: it reads the adapter's activity and px fields when decoding.
 */
public class ImageLoader {
	
	    private MemoryCache memoryCache=new MemoryCache();
	    /**
	     * Weak keys let discarded views drop out; each value is the album id most recently
	     * requested for that view.
	     */
	    private Map<ImageView, String> imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	    private PhotosQueue photosQueue=new PhotosQueue();
	    private PhotosLoader photoLoaderThread=new PhotosLoader();
	    
	    public ImageLoader(Context context){
	    	
	        // The thread runs slightly below normal priority and is only started on the first
	        // queued request.
	        photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
	    }
	    
	    public void DisplayImage(String albumid, ImageView imageView)
	    {
	        imageViews.put(imageView, albumid);
	        Bitmap bitmap=memoryCache.get(albumid);
	        if(bitmap!=null)
	            imageView.setImageDrawable(new MusicUtils.FastBitmapDrawable(bitmap));
	        else
	        {
	        	// Blanks the view at once so a recycled row does not show the previous album's art
	        	// while loading.
	        	imageView.setImageBitmap(null);
	            queuePhoto(albumid, imageView);
	            
	        }
	    }
	        
	    private void queuePhoto(String albumid, ImageView imageView)
	    {
	    	// Drops older pending requests for the same view, so a fast-scrolled row loads only
	    	// its latest album.
	    	photosQueue.Clean(imageView);
	        PhotoToLoad p=new PhotoToLoad(albumid, imageView);
	        synchronized(photosQueue.photosToLoad){
	            photosQueue.photosToLoad.push(p);
	            // Pushing and notifying under the stack's lock wakes the loader if it is waiting
	            // for work.
	            photosQueue.photosToLoad.notifyAll();
	        }
	        
	        // A Thread can only be started once, so this runs only while it is still in the NEW
	        // state.
	        if(photoLoaderThread.getState()==Thread.State.NEW)
	            photoLoaderThread.start();
	    }
	    
	    private Bitmap getBitmap(String albumid) 
	    {
	    	Bitmap artworkQuick = null;
	    	try {
	            // Any failure, including a non-numeric id, is logged and yields null.
	            artworkQuick = FileUtils.getArtworkQuick(activity.getApplicationContext(), Integer.valueOf(albumid),px,px);
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
	    	return artworkQuick;
	 
	    }
	    
	    //Task for the queue
	    private class PhotoToLoad
	    {
	        public String albumid;
	        public ImageView imageView;
	        public PhotoToLoad(String id, ImageView view){
	            albumid=id; 
	            imageView=view;
	        }
	    }
	    
	    private class PhotosQueue
	    {
	        /**
	         * A stack, so the most recently bound rows, usually the visible ones, are decoded
	         * first.
	         */
	        private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();
	        void Clean(ImageView image)
	        {
	        	synchronized(photosToLoad){
	        	int index=0;
	        	// The index only advances when nothing is removed, because remove shifts the later
	        	// entries down.
	        	while(index < photosToLoad.size()){
	                PhotoToLoad temp = photosToLoad.get(index);
	                if(temp.imageView == image)
	                    photosToLoad.remove(index);
	                else ++index;
	            }
	        	}
	        }
	    }
	    
	    
	    public void stopThread()
	    {
	        // Interrupting wakes a waiting loader with InterruptedException; otherwise the flag is
	        // seen at the end of the loop.
	        photoLoaderThread.interrupt();
	        memoryCache.clear();
	        memoryCache=null;
	        photosQueue.photosToLoad.clear();
	       photosQueue=null;
	       photoLoaderThread=null;
	       imageViews.clear();
	       imageViews=null;
	       
	    }
	    public void clearCache() 
	    {
	        memoryCache.clear();
	        
	    }
	    
	    private class PhotosLoader extends Thread {
	        // Held here so the loop keeps working references after stopThread and endMe release theirs.
	        private final MemoryCache cache=memoryCache;
	        private final PhotosQueue queue=photosQueue;
	        private final Map<ImageView, String> views=imageViews;
	        private final Activity owner=activity;
	        public void run() {
	            try {
	                while(true) {
	                    synchronized(queue.photosToLoad){
	                        if(queue.photosToLoad.size()==0)
	                            queue.photosToLoad.wait();
	                    }
	                    // This size check is unlocked, so the stack is checked again under the
	                    // lock before popping.
	                    if(queue.photosToLoad.size()!=0) {
	                        PhotoToLoad photoToLoad;
	                        synchronized(queue.photosToLoad){
	                            if(queue.photosToLoad.isEmpty())
	                                continue;
	                            photoToLoad=queue.photosToLoad.pop();
	                        }
	                        // Decoding happens outside the lock, so the UI thread can keep queuing
	                        // meanwhile.
	                        Bitmap bmp=getBitmap(photoToLoad.albumid);
	                        cache.put(photoToLoad.albumid, bmp);
	                        String tag=views.get(photoToLoad.imageView);
	                        // If a view asked for album 7 and was then rebound to album 9, its map
	                        // value is 9. The bitmap for 7 is cached but not shown there.
	                        if(tag!=null && tag.equals(photoToLoad.albumid)){
	                            BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView);
	                            owner.runOnUiThread(bd);
	                        }
	                    }
	                    // interrupted() also clears the flag; this catches interrupts that arrive
	                    // while decoding rather than waiting.
	                    if(Thread.interrupted())
	                        return;
	                }
	            } catch (InterruptedException e) {
	                //allow thread to exit
	            }
	        }
	    }
	    
	    //Used to display bitmap in the UI thread
	    private class BitmapDisplayer implements Runnable
	    {
	        Bitmap bitmap;
	        ImageView imageView;
	        public BitmapDisplayer(Bitmap bmp, ImageView view){bitmap=bmp;imageView=view;}
	        /**
	         * Runs on the UI thread through runOnUiThread; a null bitmap leaves the view blank.
	         */
	        public void run()
	        {
	        
	            if(bitmap!=null)
	                imageView.setImageDrawable(new MusicUtils.FastBitmapDrawable(bitmap));
	             else {
	            	imageView.setImageBitmap(null);
	            }
	        }
	    }

}
}
