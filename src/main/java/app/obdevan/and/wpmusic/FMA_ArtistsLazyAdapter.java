/*
 * Shows a list of artists from JSON pages that are appended over time. Each row has a name, a
 * website and a thumbnail that a background thread loads. appendJSONArray adds a page and
 * recomputes the row count, and getView maps a flat position to its page through getjsonobj before
 * handing the image link to the inner loader. The loader keeps a view-to-URL map, a LIFO stack of
 * pending loads, a memory cache, a file cache and one worker thread that downloads, caches and
 * posts bitmaps back to the UI thread. Row clicks and title clicks both open FMA_ArtistSelected
 * with the id and name the title carries.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class FMA_ArtistsLazyAdapter extends BaseAdapter implements View.OnClickListener{

    private Activity activity;
    /**
     * Pages in arrival order; count is the sum of their lengths.
     */
    private JSONArray[] nodelist;
    private LayoutInflater inflater=null;
    private CuratorImageLoader iml;
    /**
     * Total rows across all pages, or 1 when only the error row is shown.
     */
    private int count;
	private ViewHolder holder;
	/**
	 * Stays true until a non-null page arrives; while it is true, clicks do nothing and getView
	 * shows errormessage.
	 */
	private boolean emptylist = true;
	private String errormessage ="";
	
    public FMA_ArtistsLazyAdapter(Activity a, AbsListView listview_a) {
    	count = 0;
    	activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Whole-row clicks read the id and name back from the title TextView, which getView tagged
        // with artist_id.
        listview_a.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				
				if (!emptylist){
					Intent i = new Intent(activity.getApplicationContext(), FMA_ArtistSelected.class);
					TextView v = ((TextView) arg1.findViewById(R.id.TextView_rowsong));
					i.putExtra("artist_id", (String) v.getTag());
					i.putExtra("artist_name", v.getText());
					activity.startActivity(i);	
				}
				
				
			}
		});
        
    }
    
    /**
     * Stops the loader thread and releases the activity, pages and inflater; getView and the click
     * handlers need these, so nothing may use the adapter afterwards.
     */
    void endMe(){
    
    	if (iml != null)
    		iml.killMe(); 	
    	activity = null;
    	count = 0;
    	holder = null;
    	inflater = null;
    	nodelist = null;
    	
    	
    	
    }
    /**
     * A null page stands for a failed fetch. Example: with pages of 20 and 20, a new page of 15
     * gives count 20+20+15 = 55, summed again from scratch.
     */
    public void appendJSONArray(JSONArray nl){
    	if (nl != null){
    		if (nodelist !=null){
    			int size = nodelist.length;
    			JSONArray[] tempnodelist = new JSONArray[size+1];
    			count = 0;
    			for(int n=0; n < size; n++){
    				tempnodelist[n] = nodelist[n];
    				count += nodelist[n].length();
    			};
    			tempnodelist[size] = nl;
    			count += nl.length(); 
    			nodelist = tempnodelist;
    		}
    		else{
    			nodelist = new JSONArray[] {nl};
    			count = nodelist[0].length();
    			// The image loader is created with the first page, so iml is null until data
    			// arrives; endMe and pause check for that.
    			iml = new CuratorImageLoader(activity.getApplicationContext());
    			
    		};
    		
    		emptylist = false;
    	}
    	else {
    		// Applies only when nothing has loaded yet: count becomes 1 so exactly one row shows
    		// the error text. A failed fetch after earlier pages leaves the list as it was.
    		if(count ==0){count = 1;
    		emptylist = true;
    		errormessage = "Connection error. please retry later.";
    		}
    }
    	
    	this.notifyDataSetChanged();
			
    }
    
    /**
     * Subtracts each page length from pos until pos fits. Example: pages of 20 and 20, pos 25: 26
     * <= 20 fails so pos becomes 5, then page two returns its element 5. Returns null past the
     * last page.
     */
    private JSONObject getjsonobj(JSONArray[] jsarr,int pos) throws JSONException
    {
    	JSONObject jsonObject = null;

    	for (int n =0; n < nodelist.length; n++) {
    		if((pos +1) <= nodelist[n].length()){
    			jsonObject = nodelist[n].getJSONObject(pos);
    			break;
    		}
    		else{
    			pos -= nodelist[n].length() ;	
    		}
    	}
    	return jsonObject;
    }
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	// New rows get their fonts, the title click listener and a holder stored in the view tag;
    	// recycled rows take the holder back.
    	if(convertView == null){
    		convertView=inflater.inflate(R.layout.fma_image_row, null);
    	
    		holder = new ViewHolder();
    		holder.title = (TextView)convertView.findViewById(R.id.TextView_rowsong);
    		holder.title.setTypeface(WPFonts.light);
    		holder.artist = (TextView)convertView.findViewById(R.id.TextView_rowartist);
    		holder.artist.setTypeface(WPFonts.regular);
    		holder.artist.setTextColor(ColorBank.trans);
    		holder.title.setOnClickListener(this);  		
    		holder.thumbview=(ImageView)convertView.findViewById(R.id.ImageView_album);
    		
    		convertView.setTag(holder);
    		
        }
        else{
		holder=(ViewHolder)convertView.getTag();
		
       }
        
		if(!emptylist){
        	try {
    			// Visibility is reset because a recycled view may come from the error row, which
    			// hid the title and thumbnail.
    			JSONObject jo = getjsonobj(nodelist,position);
    			holder.title.setVisibility(View.VISIBLE);
    			holder.thumbview.setVisibility(View.VISIBLE);
        		holder.title.setText(jo.getString("artist_name"));
        		// The artist id rides on the title's tag, where onClick and the row listener read
        		// it.
        		holder.title.setTag(jo.getString("artist_id"));
        		holder.artist.setText(jo.getString("artist_website"));
        		String imglink = "";
        		try {
        			// Takes the artist's first image. A missing or empty array, or a link without
        			// "http", lands in the catch below.
        			imglink	= jo.getJSONArray("artist_images").getJSONObject(0).getString("image_file");
        			if (!imglink.contains("http")){throw new Exception(); };
					holder.thumbview.setTag(imglink);     			
					// Serves a memory-cache hit at once or queues a fetch; the loader ties this
					// view to imglink so a late result for an earlier URL is dropped.
					iml.DisplayImage(imglink, activity, holder.thumbview);
					} catch (Exception e) {  	
					// The view leaves the loader's map, so a pending load of its old URL is not
					// shown; the tag becomes the position.
					holder.thumbview.setTag(Integer.valueOf(position));
					iml.imageViews.remove(holder.thumbview);
					holder.thumbview.setImageBitmap(null);
					
					}
			} catch (JSONException e) {
				// A missing name, id or website stops binding here, so a recycled row may keep
				// parts of its earlier content.
				e.printStackTrace();
			}
		}
		else {
			// In error mode only the second text line stays visible, and it carries errormessage.
			holder.title.setVisibility(View.GONE);
			holder.thumbview.setVisibility(View.GONE);
			holder.artist.setText( errormessage) ;
		}
        
        return convertView;
    }
    private class ViewHolder {
    	TextView title;
    	TextView artist;
    	ImageView thumbview;
    }

    /**
     * Receives clicks on a title view; its tag is the artist_id string set in getView.
     */
    @Override
    public void onClick(View v) {
		if (!emptylist){
    		Intent i = new Intent(activity.getApplicationContext(),FMA_ArtistSelected.class);
    		i.putExtra("artist_id", (String) v.getTag());
    		i.putExtra("artist_name", ((TextView) v).getText());
    		activity.startActivity(i);
    	}
    }

	/**
	 * Clears only the in-memory bitmaps; files saved by the file cache stay and are decoded again
	 * on the next request.
	 */
	public void pause() {
		if (iml != null)
		iml.clearCache();
		
	}
	
	 /* CuratorImageLoader class*/
    private class CuratorImageLoader {
	        private MemoryCache memoryCache=new MemoryCache();
	        /**
	         * Holds the URL each view currently wants. Weak keys let views be collected, and the
	         * worker checks this map before showing a result.
	         */
	        private Map<ImageView, String> imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	        int new_px = 0;
	        
	        private PhotosQueue photosQueue=new PhotosQueue();
	        private ArtFileLocator fileCache;
	        private PhotosLoader photoLoaderThread=new PhotosLoader();

	        

	        public CuratorImageLoader(Context context){
	        	
	            photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
	            fileCache=new ArtFileLocator(context,"/data/WP7P/thmbs/small");
	            // Target thumbnail size in pixels. Example: at density 2.0, 90dp becomes 180 px,
	            // which is used both for decoding and for the drawable.
	            new_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics());
	            
	            
	        }
	        public void killMe(){
	        	  stopThread();    
	              
	        }
	        
	        /**
	         * Records the wanted URL first, so an older pending load for this view will not be
	         * shown.
	         */
	        public void DisplayImage(String url, Activity activity, ImageView imageView)
	        {
	        	imageView.setImageBitmap(null);
	            imageViews.put(imageView, url);
	            Bitmap bitmap=memoryCache.get(url);
	            if(bitmap!=null){
	            	
	            	imageView.setImageDrawable(new MusicUtils.ScalledBitmapDrawable(bitmap,new_px));
	            }
	            else
	            {
	            	imageView.setImageBitmap(null);
	                queuePhoto(url, activity, imageView);
	            }
	        }
	            
	        private void queuePhoto(String url, Activity activity, ImageView imageView)
	        {   
	        	// Drops earlier pending loads for this view, so fast scrolling fetches only the
	        	// latest URL for each row.
	        	photosQueue.Clean(imageView);
	            PhotoToLoad p=new PhotoToLoad(url, imageView);
	            synchronized(photosQueue.photosToLoad){
	                // A stack, so the newest request is popped first; notifyAll wakes the worker
	                // if it is waiting.
	                photosQueue.photosToLoad.push(p);
	                photosQueue.photosToLoad.notifyAll();
	            }
	            //start thread if it's not started yet
	            if(photoLoaderThread.getState()==Thread.State.NEW){
	                photoLoaderThread.start();
	            }
	        }
	                
	                
	        /**
	         * Tries the file cache first. On a miss it downloads into that same file and decodes
	         * it, so later requests skip the network. Any failure returns null.
	         */
	        private Bitmap getBitmap(String url) 
	        {               
	            File f=fileCache.getFile(url);
	            
	            //from SD cache
	            //CHECK : if trying to decode file which not exist in cache return null
	            Bitmap b = Utils.decodenormalFile(f,new_px);
	            if(b!=null){
	            	            	
	            return b;
	            }
	            else{
	            
	            //from web
	            try {
	            	Bitmap bitmap=null;
	                URL imageUrl = new URL(url);
	                HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
	                // 30-second limits on connecting and on each read keep a stalled server from
	                // holding the single worker indefinitely.
	                conn.setConnectTimeout(30000);
	                conn.setReadTimeout(30000);
	                InputStream is=conn.getInputStream();
	                OutputStream os = new FileOutputStream(f);
	                Utils.CopyStream(is, os);
	                os.close();
	                is.close();
	                bitmap = Utils.decodenormalFile(f,new_px);
	                return bitmap;
	            } catch (Exception ex){
	            	
	                ex.printStackTrace();
	                return null;
	                
	                
	            }
	            }
	        }
	        /**
	         * Interrupts the worker and nulls the shared structures; the worker checks memoryCache
	         * for null before using it.
	         */
	        public void stopThread(){
	        	 photoLoaderThread.interrupt();
	        	 memoryCache.clear();
	        	 memoryCache = null ;
	        	 imageViews.clear() ;
	        	 imageViews = null ;
	        	 photosQueue.photosToLoad.clear();
	        	 photosQueue = null;
	        	 photoLoaderThread = null ;
	        	 
	        	 fileCache = null ;   	 
	         }
	        public void clearCache(){
	        	
	        	memoryCache.clear();
	        	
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
	        
	            private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();
	            
	            /**
	             * Removes every task for this view. j advances only when nothing is removed,
	             * because remove shifts later items down.
	             */
	            void Clean(ImageView image )
	            {
	                synchronized(photosToLoad){
	                for(int j = 0; j < photosToLoad.size();){
	                    if(photosToLoad.get(j).imageView==image)
	                        photosToLoad.remove(j);
	                else ++j;
	                }
	                }
	            }
	        }

	        private class PhotosLoader extends Thread {
	            /**
	             * The loop ends only through an exception, such as the InterruptedException thrown
	             * after an interrupt; it is swallowed and the thread ends.
	             */
	            public void run() {
	                try {
	                    while(true)
	                    {
	                        //thread waits until there are images in the queue
	                        synchronized(photosQueue.photosToLoad){
	                            if(photosQueue.photosToLoad.size()==0)
	                                photosQueue.photosToLoad.wait();
	                        }
	                        if(photosQueue.photosToLoad.size()!=0)
	                        {
	                            PhotoToLoad photoToLoad;
	                            synchronized(photosQueue.photosToLoad){
	                                // Checked again under the lock, since the stack may have been
	                                // emptied after the unlocked size check.
	                                if(photosQueue.photosToLoad.isEmpty())
	                                    continue;
	                                photoToLoad=photosQueue.photosToLoad.pop();
	                            }
	                            if(Thread.interrupted())
	                                throw new InterruptedException();
	                            Bitmap bmp=getBitmap(photoToLoad.url);
	                            if(memoryCache!=null){
	                            memoryCache.put(photoToLoad.url, bmp);
	                           
	                           
	                            // The view may have been recycled for another row while this
	                            // download ran, so only a URL that still matches is shown.
	                            String tag=imageViews.get(photoToLoad.imageView);
	                              
	                            if(tag!=null && tag.equals(photoToLoad.url)){
	                                BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView);
	                                // ImageView changes must run on the UI thread.
	                                activity.runOnUiThread(bd);
	                               
	                            }	
	                            	                            	                            
	                        }
	                            
	                        }
	                       
	                        if(Thread.interrupted())
	                            {throw new InterruptedException();
	                            }
	                    }
	                } catch (Exception e) {
	                }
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
	            // A null bitmap from a failed load just clears the image.
	            if(bitmap==null){imageView.setImageBitmap(bitmap);}
	             else {imageView.setImageDrawable(new MusicUtils.ScalledBitmapDrawable(bitmap,new_px));}
	            }
	        }
	}

}
