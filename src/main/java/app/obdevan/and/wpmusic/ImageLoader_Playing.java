/*
 * Loads album art by album ID into ImageView and ImageSwitcher targets, on one low-priority
 * background thread that serves both. Each DisplayImage overload uses the memory cache only when
 * the cached bitmap has exactly the requested width; otherwise it blanks the view and pushes a
 * request onto a stack that the worker pops newest first. The worker tries FileUtils artwork, then
 * the saved art file, then a Last.fm download. Downloads need both the fullversion flag and the
 * "albumart_check" preference. The worker caches each bitmap and posts it to the UI thread through
 * the displayer that matches the target type. Failures yield null, which blanks the view.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import de.umass.lastfm.Album;
import de.umass.lastfm.Caller;
import de.umass.lastfm.ImageSize;
import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Stack;

public class ImageLoader_Playing { 
	
    private MemoryCache memoryCache;
    private ArtFileLocator fileCache;
    private Boolean enable_download = false;
    private PhotosQueue photosQueue=new PhotosQueue();
    private PhotosLoader photoLoaderThread=new PhotosLoader();
    private Activity c_activity;
    private Resources r;
    
    void killMe() {
    	stopThread();
    	r = null;
		fileCache = null;
		c_activity = null;
		memoryCache.clear();
		memoryCache = null;
		photosQueue.photosToLoad.clear();
		photosQueue = null;
		photoLoaderThread = null;
		Log.i("ZPlayer","ImageLoader_Playing destoryed");
	}
	
    void pauseMe() {
		memoryCache.clear();
	}
    
    public ImageLoader_Playing(Activity activity,boolean fullversion){
		Caller.getInstance().setCache(null);
    	r = activity.getResources();
    	memoryCache= new MemoryCache();
    	photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
    	// With fullversion false, downloads stay off whatever the preference says.
    	if (fullversion) enable_download = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean("albumart_check", false);   	
        fileCache= new ArtFileLocator(true);
		c_activity = activity;
    }
    
    
    
    void DisplayImage(int al_id, ImageView imageView,int px) { 
    	
    	Bitmap bitmap = memoryCache.get(al_id);
        // A bitmap cached at 300 px and asked for at 120 px is loaded again at 120 and put back
        // under the same album ID, since the cache key holds no size.
        if(bitmap!=null && bitmap.getWidth()==px)
        	{
            imageView.setImageDrawable(new MusicUtils.FastBitmapDrawable(bitmap));
        	}
        else
        	
            queuePhoto(al_id, imageView,px);   
    }

    void DisplayImage(int al_id, ImageSwitcher imageView,int px) { 
    	Bitmap bitmap = memoryCache.get(al_id);
        if(bitmap!=null && bitmap.getWidth()==px)
        	{
            imageView.setImageDrawable(new MusicUtils.FastBitmapDrawable(bitmap));
        	}
        else
        	
            queuePhoto(al_id, imageView,px);   
    }
    
    private void queuePhoto(int url, ImageSwitcher imageView,int px) {    	
    	// Drops earlier pending requests for this switcher, so only its newest album is loaded.
    	photosQueue.Clean(imageView);
    	imageView.setImageDrawable(null);
        synchronized(photosQueue.photosToLoad){
            photosQueue.photosToLoad.push(new PhotoToLoad(url, imageView,px));
            photosQueue.photosToLoad.notifyAll();
        }
        
        if(photoLoaderThread.getState()==Thread.State.NEW){
        photoLoaderThread.start();}
    }
    
	private void queuePhoto(int url, ImageView imageView,int px) {
		try {
			// Removes older pending requests for this ImageView, so a recycled row loads only its
			// latest album; an error here is printed and the request is still queued.
			photosQueue.Clean(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageView.setImageBitmap(null);
		synchronized (photosQueue.photosToLoad) {
			photosQueue.photosToLoad.push(new PhotoToLoad(url, imageView,px));
			photosQueue.photosToLoad.notifyAll();
		}

		// The thread starts on the first request of either kind, and only once.
		if (photoLoaderThread.getState() == Thread.State.NEW) {
			photoLoaderThread.start();
		}
	}
    
    
    private Bitmap getBitmap(int url,int pxx){
    		Bitmap b;
    		try{
    			// Same fallback chain as in the player loader, but exceptions give null here
    			// without being printed.
    			b = FileUtils.getArtworkQuick(c_activity.getApplicationContext(), url, pxx,pxx);
    			if (b == null)
    			{
    				String surl = String.valueOf(url);
    				File f = fileCache.getFile(surl);
    				b = Utils.decodeFileSize(f, pxx);
    				if (b == null) {
    					if (enable_download) {
    						// Index 1 is ARTIST and 0 is ALBUM, matching DownloadBitmap's
    						// parameter order.
    						Cursor c = c_activity.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST }, "album_id=?", new String[] { surl },null);
    						c.moveToFirst();
    						b = DownloadBitmap(f, c.getString(1),c.getString(0),pxx);
    						c.close();
    					} else b = null;
    				}
    			}
    			} catch (Exception ex) {
    				b = null;
    			}
    		return b;
    }
    
    private Bitmap DownloadBitmap(File file,String artist,String album,int px) {
    	Bitmap bitmap = null;
		try {
		// Tags containing "unknown" and missing or non-http URLs land in the empty catch, so the
		// method returns null and no placeholder is drawn.
		if (	artist.toLowerCase().contains("unknown")
		||		album.toLowerCase().contains("unknown")
		) throw new Exception("UNKNOWN DATA");
		
		final String nw_url = Album.getInfo(artist,album,Utils.API_KEY).getImageURL(ImageSize.EXTRALARGE);
		if (nw_url != null && nw_url.contains("http")) {
				final InputStream inputStream = new URL(nw_url).openStream();
				// Saving to the art file lets later getBitmap calls find this album without a
				// download.
				final OutputStream outputStream = new FileOutputStream(file);
				Utils.CopyStream(inputStream, outputStream);
				outputStream.close();
				inputStream.close();
				bitmap = Utils.decodeFileSize(file, px);
		}
		else throw new Exception("NOT A VALID URL");
		} catch (Exception e) {
		
		}	
		return bitmap;
	}
    
    private void stopThread(){
    	photoLoaderThread.interrupt();
    	memoryCache.clear();
    	c_activity = null;
    }
    
    private class PhotoToLoad {
        int url;
        /**
         * Only one of imageView and imageswitcher is set, by whichever constructor was used; the
         * other stays null, and the worker and Clean route each request by which field is set.
         */
        ImageView imageView;
        ImageSwitcher imageswitcher;
        int pxx;
        
        PhotoToLoad(int photoUrl,ImageView imageView,int px) {
            url=photoUrl; 
            this.imageView=imageView;
            pxx = px;
        }
        
        PhotoToLoad(int photoUrl,ImageSwitcher imageswitcher,int px){
        	url = photoUrl;
        	this.imageswitcher = imageswitcher;
        	pxx = px;
        }
        
    }  
    
    private class PhotosLoader extends Thread {
        public void run() {
            try {
                while(true){                	
                    synchronized(photosQueue.photosToLoad){
                        if(photosQueue.photosToLoad.size()==0){
                        	photosQueue.photosToLoad.wait();
                        }
                    }
                    if(photosQueue.photosToLoad.size()!=0) {
                    	
                        PhotoToLoad photoToLoad;
                        synchronized(photosQueue.photosToLoad){
                            // Checked again under the lock, because the size test above ran
                            // outside it.
                            if(photosQueue.photosToLoad.size()==0) continue;
                            photoToLoad=photosQueue.photosToLoad.pop();
                        }
                        
                    Bitmap bmp=getBitmap(photoToLoad.url,photoToLoad.pxx);
                        // Caches whatever getBitmap returned, keyed by album ID only.
                        memoryCache.put(photoToLoad.url, bmp);
                        // Only ImageView requests pass the null test; the tag must still equal the
                        // album ID, so a view reused for another album skips this stale result.
                        if(photoToLoad.imageView != null && String.valueOf(photoToLoad.imageView.getTag()).equals(String.valueOf(photoToLoad.url)) && c_activity != null) {
                        	c_activity.runOnUiThread(new BitmapDisplayer(bmp, photoToLoad.imageView));
                        }	
                        // The same tag rule for switcher requests, drawn through
                        // BitmapViewDisplayer.
                        if(photoToLoad.imageswitcher != null && String.valueOf(photoToLoad.imageswitcher.getTag()).equals(String.valueOf(photoToLoad.url)) && c_activity != null){
                        	c_activity.runOnUiThread(new BitmapViewDisplayer(bmp,photoToLoad.imageswitcher));
                        }
                    }
                    if(Thread.interrupted())
                        break;
                }
            } 
            catch (InterruptedException e) {
            	// Reached when killMe interrupts the worker while it waits; memoryCache may
            	// already be null by then.
            	if (memoryCache != null)	
            	memoryCache.clear();
            	
            }
            catch (Exception e){
            	
            }
        }
    }
	
    private class PhotosQueue {
        private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();
        public void Clean(ImageView v){
            synchronized(photosToLoad){
            // j advances only when nothing is removed, since a removal shifts the next element
            // into slot j.
            for(int j=0;j<photosToLoad.size();){
                if(photosToLoad.get(j).imageView==v)
                	photosToLoad.remove(j);
                else ++j;
            }
            }
        }
        public void Clean(ImageSwitcher v){
        	synchronized(photosToLoad){
        	for(int j=0;j<photosToLoad.size();){
        		if(photosToLoad.get(j).imageswitcher==v)
        			photosToLoad.remove(j);
        		else ++j;
        	}
        	}
        }

    }

    private class BitmapDisplayer implements Runnable{
        Bitmap bitmap;
        ImageView imageView;
        
        BitmapDisplayer(Bitmap b, ImageView i){
            bitmap=b;
            imageView=i;
        }
        
        public void run() {
            
        	// A null result clears the view rather than leaving an earlier album's art in it.
        	if (bitmap != null)
        		imageView.setImageDrawable(new MusicUtils.FastBitmapDrawable(bitmap));
        	else
        		imageView.setImageDrawable(null);
            		
        }
    }
    
    private class BitmapViewDisplayer implements Runnable{
    	Bitmap bitmap;
    	ImageSwitcher imageswitcher;
    	
    	BitmapViewDisplayer(Bitmap b,ImageSwitcher i){
    		bitmap = b;
    		imageswitcher = i;
    	}
    	
    	public void run(){
    		
    		// Uses the Resources captured in the constructor, so the drawable gets that density.
    		if (bitmap != null)
        		imageswitcher.setImageDrawable(new BitmapDrawable(r, bitmap));
        	else
        		imageswitcher.setImageDrawable(null);
    		
    	}
    }

}
