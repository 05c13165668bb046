/*
 * Shows curator entries from one or more appended JSON pages as list rows, each with a title, a
 * tagline and a thumbnail loaded off the UI thread. Tapping a row or its title opens
 * FMA_CuratorSelected with the curator handle and title. Pages are kept in append order, count
 * holds their total length, and getView maps a flat row position onto the right page. The image
 * loader is created with the first page. Its single background thread pops requests from a stack,
 * gets each bitmap from the file cache or the network, keeps it in memory and posts it to the UI
 * thread only if the ImageView still wants that URL.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CuratorLazyAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity activity;
	private LayoutInflater inflater=null;
	private CuratorImageLoader imageLoader; 
	/**
	 * Total rows across all pages, or 1 while the single error row is shown.
	 */
	private int count = 0;
	/**
	 * True until a non-null page arrives; while true the only row shows errormessage and clicks do
	 * nothing.
	 */
	private boolean emptylist=true;
	/**
	 * Received pages in the order they were appended.
	 */
	private JSONArray[] nodelist;
	private ViewHolder holder;
	private String errormessage="";
	
	public CuratorLazyAdapter(Activity a,ListView m) {
        activity = a;

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// The row click reads the handle back from the title view's tag, which getView sets only
    	// for rows bound to data.
    	m.setOnItemClickListener(new AdapterView.OnItemClickListener() {      
    		@Override
    		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
    			if(!emptylist)
    			{
    				Intent songSel = new   Intent(activity.getApplicationContext(), FMA_CuratorSelected.class);
    				TextView q=(TextView)arg1.findViewById(R.id.TextView_rowsong);
    				songSel.putExtra("curator_handle", (String)q.getTag());
    				songSel.putExtra("curator_title",q.getText());
    				activity.startActivity(songSel);
    			}
    		}   
    	});
    }
    
    /**
     * After this returns, activity, inflater and nodelist are null, so it belongs at teardown,
     * once the list is no longer rendered.
     */
    void endMe()
    {
    	if(imageLoader != null)
    	{
    		imageLoader.killMe();
    	}
    	activity = null;
    	count = 0;
    	holder = null;
    	inflater = null;
    	nodelist = null;
    	
    }
    
    /**
     * Each call rebuilds the page array one slot longer and recounts from scratch: pages of 20 and
     * 15 plus a new page of 10 give three pages and count 45. A null page adds the error row only
     * when nothing is loaded yet; otherwise the rows stay as they were.
     */
    public void appendJSONArray(JSONArray jsonarray)
	{
    	if(jsonarray != null)
    	{
			if(nodelist != null) {
				int size = nodelist.length;
			
				JSONArray[] tempnodelist = 	new JSONArray[size+1];
				count = 0;
				for(int n=0;n<size;n++) {
					tempnodelist[n] = 	nodelist[n];
					count +=  nodelist[n].length();
				}
				tempnodelist[size] = 	jsonarray;
				count +=  jsonarray.length();
				nodelist = tempnodelist;
			} else  {
    			nodelist = new JSONArray[]{jsonarray};
    			count = nodelist[0].length();
    			// The loader is built only on the first page, so activity must still be set at
    			// that point.
    			imageLoader = new CuratorImageLoader(activity.getApplicationContext());
    		}
    		
    		emptylist = false;
    	}
    	else
    	{
    		if( (count == 0) ) {
    			count = 1;
    			emptylist = true;
    			errormessage = "Connection error. please retry later.";
    		}
    	}
	notifyDataSetChanged();
	}
    
	
   /**
    * Walks the pages in nodelist, subtracting each page's length until the position fits: with
    * pages of 20 and 15, position 27 fails the first page (28 > 20), becomes 7 and returns item 7
    * of the second page. A position beyond the total gives null.
    */
   private JSONObject getjsonobj(JSONArray[] array,int pos) throws JSONException {
	   for( int n = 0; n < nodelist.length; n++)
		   if (pos+1 <= nodelist[n].length())
			   return nodelist[n].getJSONObject(pos);
		   else
			   pos = pos - nodelist[n].length();
		return null;
	   
   }
    public int getCount() {
        return count;
    }

    /**
     * Every position returns the same empty string; row data comes from getjsonobj in getView
     * instead.
     */
    public Object getItem(int position) {
        return "";
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // New rows get their fonts, colour and title click listener once; recycled rows reuse the
        // holder stored in the view tag.
        if(convertView==null){
            vi = inflater.inflate(R.layout.fma_image_row, null);
            holder = new ViewHolder();
            holder.title=(TextView)vi.findViewById(R.id.TextView_rowsong);
            holder.title.setTypeface(WPFonts.light);
            holder.artist=(TextView)vi.findViewById(R.id.TextView_rowartist);
            holder.artist.setTypeface(WPFonts.regular);
            holder.artist.setTextColor(ColorBank.trans);
            holder.title.setOnClickListener(this);
            holder.thumbview=(ImageView)vi.findViewById(R.id.ImageView_album);
            vi.setTag(holder);
        }
        else
            holder=(ViewHolder)vi.getTag();
        
        if(!emptylist)
    	{	
    		try {
    	        JSONObject jo = getjsonobj(nodelist, position);
    			// Visibility is reset on every bind because a recycled row may have been hidden by
    			// the error branch below.
    			holder.title.setVisibility(View.VISIBLE);
    			holder.thumbview.setVisibility(View.VISIBLE);
    			
				holder.title.setText(jo.getString("curator_title"));
				// The handle is kept as the title's tag, which both click handlers read back.
				holder.title.setTag(jo.getString("curator_handle"));
				holder.artist.setText(jo.getString("curator_tagline"));
				try{
					String imglink = jo.getString("curator_image_file");
					// Only links containing "http" are loaded; anything else throws into the
					// catch, which clears the image so a recycled row does not keep an old
					// thumbnail.
					if(imglink.contains("http")) {
						holder.thumbview.setTag(imglink);
						imageLoader.DisplayImage(imglink, activity, holder.thumbview);
					} else throw new Exception();
				}
				catch(Exception ex)
				{
					holder.thumbview.setTag(position);
					holder.thumbview.setImageBitmap(null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		
    	}
    	else 
    	{
       		// The error row shows its message in the tagline view and hides the other two.
       		holder.title.setVisibility(View.GONE);
			holder.thumbview.setVisibility(View.GONE);
			holder.artist.setText(errormessage);
			
    	}
        return vi;
    }

   /**
    * Title clicks do the same as row clicks, reading the handle from the clicked view's tag.
    */
   public void onClick(View arg1) {
		if(!emptylist)
		{
			Intent songSel = new   Intent(activity.getApplicationContext(), FMA_CuratorSelected.class);
			TextView lb=(TextView)arg1;
			songSel.putExtra("curator_handle", (String)lb.getTag());
			songSel.putExtra("curator_title",lb.getText());
			activity.startActivity(songSel);
		}
	}
    /**
     * Drops only in-memory bitmaps; files already downloaded and the loader thread remain.
     */
    public void pause()
    {
    	if (imageLoader != null)
    		imageLoader.clearCache();
    }
    
    private class ViewHolder
    {
    	private TextView title;
    	private TextView artist;
    	private ImageView thumbview;
    	
    	
    }
    private class CuratorImageLoader {
        
        private MemoryCache memoryCache= new MemoryCache();
        private ArtFileLocator fileCache;
        /**
         * Weak keys let discarded views be collected; each view maps to the URL it last asked for,
         * so a finished load for an older URL is not shown.
         */
        private Map<ImageView, String> imageViews=Collections.synchronizedMap(
        new WeakHashMap<ImageView, String>());
        /**
         * Target size in pixels for 90dp, for example 180 at a display density of 2.0, used both
         * for decoding and for the drawable.
         */
        int new_px = 0;
        private PhotosQueue photosQueue=new PhotosQueue();

        private PhotosLoader photoLoaderThread=new PhotosLoader();

        public CuratorImageLoader(Context context){
            //Make background thread low priority, to avoid affecting UI performance
            photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
            fileCache= new ArtFileLocator(context,"/data/WP7P/thmbs/small");
            new_px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,90,context.getResources().getDisplayMetrics());
        }
        
        public void killMe()
        {
        	stopThread();
        	Log.i("ZPlayer", "CuratorLazyAdapter destoryed");
        }
        
        public void DisplayImage(String url, Activity activity, ImageView imageView)
        {
        	imageView.setImageBitmap(null);
        	// The latest URL is recorded first so any earlier load still running for this view is
        	// ignored when it finishes.
        	imageViews.put(imageView, url);
            Bitmap bitmap=memoryCache.get(url);
            if(bitmap!=null)
                imageView.setImageDrawable(new MusicUtils.ScalledBitmapDrawable(bitmap, new_px) );
            else
            {
            	imageView.setImageBitmap(null);
                queuePhoto(url, activity, imageView);
                
            }
        }
            
        /**
         * Queued work is handed over under the stack's lock, and notifyAll wakes the loader if it
         * is waiting. The thread is started only while its state is NEW, so it runs once.
         */
        private void queuePhoto(String url, Activity activity, ImageView imageView)
        {
        	//This ImageView might have been used for other images, so we clear the queue of old tasks before starting.
            photosQueue.Clean(imageView);
            PhotoToLoad p=new PhotoToLoad(url, imageView);
            synchronized(photosQueue.photosToLoad){
                photosQueue.photosToLoad.push(p);
                photosQueue.photosToLoad.notifyAll();
            }
            
            //start thread if it's not started yet
            if(photoLoaderThread.getState()==Thread.State.NEW)
                photoLoaderThread.start();

        }
        
        /**
         * A file-cache miss downloads the image into the cache file and then decodes that file, so
         * the next request for the same URL is a cache hit. Any failure, including the 30-second
         * timeouts, returns null.
         */
        private Bitmap getBitmap(String url) 
        {
            File f=fileCache.getFile(url);
            //from file cache
            Bitmap b = Utils.decodenormalFile(f, new_px);
            if(b!=null)
                return b;
            
            //from web
            try {
                Bitmap bitmap=null;
                URL imageUrl = new URL(url);
                HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                InputStream is=conn.getInputStream();
                OutputStream os = new FileOutputStream(f);
                Utils.CopyStream(is, os);
                os.close();
                is.close();
                bitmap = Utils.decodenormalFile(f, new_px);
                return bitmap;
            } catch (Exception ex){
               ex.printStackTrace();
               return null;
            }
        }
        //Task for the queue
        private class PhotoToLoad
        {
            public String url;
            public ImageView imageView;
            public PhotoToLoad(String u, ImageView i){
                url=u; 
                imageView=i;
            }
        }
        
        private class PhotosQueue
        {
            /**
             * A stack, so the most recently requested image, usually a row just scrolled into
             * view, loads first.
             */
            private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();
            void Clean(ImageView image)
            {
                synchronized(photosToLoad){
                    // The index moves on only when nothing was removed, because remove shifts the
                    // later items down.
                    for(int j=0 ;j<photosToLoad.size();){
                        if(photosToLoad.get(j).imageView==image)
                            photosToLoad.remove(j);
                        else
                            ++j;
                    }
                }
            }
        }
        
        private class PhotosLoader extends Thread {
            public void run() {
                try {
                    while(true)
                    {
                        //thread waits until there are images in the 
                        //queue to be retrieved
                        synchronized(photosQueue.photosToLoad){
                            if(photosQueue.photosToLoad.size()==0)
                                photosQueue.photosToLoad.wait();
                        }
                        // The size read outside the lock is checked again inside it, since the
                        // stack may have been cleaned in between.
                        if(photosQueue.photosToLoad.size()!=0)
                        {
                            PhotoToLoad photoToLoad;
                            synchronized(photosQueue.photosToLoad){
                                if(photosQueue.photosToLoad.isEmpty())
                                    continue;
                                photoToLoad=photosQueue.photosToLoad.pop();
                            }
                            // stopThread interrupts the thread; an interrupt during wait throws
                            // instead, and the outer catch then ends the loop.
                            if(Thread.interrupted())
                            	break;
                            Bitmap bmp=getBitmap(photoToLoad.url);
                            // memoryCache is set to null by stopThread, so a load that finishes
                            // after shutdown is dropped.
                            if(memoryCache!=null)
                            {
                                memoryCache.put(photoToLoad.url, bmp);
                                String tag=imageViews.get(photoToLoad.imageView);
                                if(tag!=null && tag.equals(photoToLoad.url)){
                                    BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView);
                                    // Views may only be changed on the UI thread, so the bitmap is
                                    // posted there.
                                    activity.runOnUiThread(bd);
                                }
                            }
                        }
                    	if(Thread.interrupted())
                    		break;
                    }
                } catch (Exception e) {}
                
            }
        }
  
        
        //Used to display bitmap in the UI thread
        private class BitmapDisplayer implements Runnable
        {
            Bitmap bitmap;
            ImageView imageView;
            public BitmapDisplayer(Bitmap b, ImageView i){bitmap=b;imageView=i;}
            public void run()
            {
            	// A null bitmap from a failed load clears the image instead of wrapping it.
            	if(bitmap==null)
            		imageView.setImageBitmap(bitmap);
            	else
            		imageView.setImageDrawable(new MusicUtils.ScalledBitmapDrawable(bitmap, new_px) );

            		
                
            }
        }

        public void stopThread()
        {
            // The thread is interrupted before the shared maps and the stack are cleared and
            // nulled.
            photoLoaderThread.interrupt();
            memoryCache.clear();
            memoryCache = null;
		imageViews.clear();
		imageViews = null;
            photosQueue.photosToLoad.clear();
            photosQueue = null;
            photoLoaderThread = null;
            fileCache = null;
        }

        public void clearCache() {
            memoryCache.clear();
        }

    }

}
