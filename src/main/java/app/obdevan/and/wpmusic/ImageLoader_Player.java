/*
 * Loads album art by album ID into ImageSwitcher views on one low-priority background thread.
 * DisplayImage serves a bitmap from the memory cache at once, or blanks the switcher and pushes a
 * request onto a shared stack that the worker pops newest first. The worker tries FileUtils
 * artwork, then the saved art file, then a Last.fm download when the "albumart_check" preference
 * is on. It caches the result and posts it to the UI thread only while the switcher's tag still
 * equals the album ID. killMe interrupts the thread and releases the cache, queue and activity.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageSwitcher;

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

public class ImageLoader_Player {
	private Activity c_activity;
	private MemoryCache memoryCache;
	private ArtFileLocator fileCache;
	private Boolean enable_download;
	private PhotosQueue photosQueue = new PhotosQueue();
	private PhotosLoader photoLoaderThread = new PhotosLoader();
	private Resources r;
	
	
	void killMe() {
		stopThread();
		fileCache = null;
		c_activity = null;
		memoryCache.clear();
		memoryCache = null;
		photosQueue.photosToLoad.clear();
		photosQueue = null;
		photoLoaderThread = null;
		r = null;
		Log.i("ZPlayer","ImageLoader_Player destoryed");
	}
	
	void pauseMe() {

		// Frees only cached bitmaps; queued requests and the worker thread keep going.
		memoryCache.clear();
	}
	
	public ImageLoader_Player(Activity activity){
		Caller.getInstance().setCache(null);
		memoryCache=new MemoryCache();
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
		// Downloads stay off unless the preference is set, as its default is false.
		enable_download = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean("albumart_check", false);
		fileCache = new ArtFileLocator(true);
		c_activity = activity;
		r = activity.getResources();
	}
	
	void DisplayImage(int al_id, ImageSwitcher albumart,int px) {	

		Bitmap bitmap = memoryCache.get(al_id);
		if (bitmap != null) {
			albumart.setImageDrawable(new BitmapDrawable(r, bitmap));
		} else {
			queuePhoto(al_id, albumart,px);
		}
	}
	
	private void queuePhoto(int url, ImageSwitcher albumart,int px) {

		// Drops earlier pending requests for this switcher, so only the newest album is loaded for
		// it; the switcher is blanked meanwhile.
		photosQueue.Clean(albumart);
		albumart.setImageDrawable(null);
		synchronized (photosQueue.photosToLoad) {
			photosQueue.photosToLoad.push(new PhotoToLoad(url, albumart,px));
			// Wakes the worker if it is blocked waiting on an empty stack.
			photosQueue.photosToLoad.notifyAll();
		}

		if (photoLoaderThread.getState() == Thread.State.NEW) {
			// Started lazily on the first request; a Thread can be started only once, so the state
			// check skips this on later calls.
			photoLoaderThread.start();
		}
	}
	
	private Bitmap getBitmap(int url,int pxx) {
		
			Bitmap b;
			try {
				// Each later source is tried only when the one before gave null, and any exception
				// along the way makes the result null.
				b = FileUtils.getArtworkQuick(c_activity.getApplicationContext(), url, pxx,pxx);
				if (b == null) {
					String surl = String.valueOf(url);
					File f = fileCache.getFile(surl);
					b = Utils.decodeFileSize(f, pxx);
					if (b == null) {
						if (enable_download) {
							// Index 1 is ARTIST and 0 is ALBUM, matching DownloadBitmap's
							// parameter order.
							Cursor c = c_activity.getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST}, "album_id=?", new String[] { surl },null);
							c.moveToFirst();
							b = DownloadBitmap(f, c.getString(1),c.getString(0),pxx);				
							c.close();
						} else {
							b = null;
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				b = null;
			}
			return b;
	}
	
	private Bitmap DownloadBitmap(File file,String artist,String album,int px) {
		Bitmap bitmap = null;
		try {
		// Tags containing "unknown" in any case are not looked up; like a missing or non-http
		// image URL, they jump to the catch block, which returns the bundled nothumb image instead
		// of null.
		if (	artist.toLowerCase().contains("unknown")
		||		album.toLowerCase().contains("unknown")
		) throw new Exception("UNKNOWN DATA");
		
		final String nw_url = Album.getInfo(artist,album,Utils.API_KEY).getImageURL(ImageSize.EXTRALARGE);
		if (nw_url != null && nw_url.contains("http")) {
				final InputStream inputStream = new URL(nw_url).openStream();
				// The download is written to the art file, so the next getBitmap for this album
				// finds it there without going to the network.
				final OutputStream outputStream = new FileOutputStream(file);
				Utils.CopyStream(inputStream, outputStream);
				outputStream.close();
				inputStream.close();
				bitmap = Utils.decodeFileSize(file, px);
		}
		else throw new Exception("NOT A VALID URL");
		} catch (Exception e) {
			
			bitmap = BitmapFactory.decodeResource(r, R.drawable.nothumb);
		}
		
		return bitmap;
	}
	
	private void stopThread() {
		// Interrupting makes a blocked wait throw InterruptedException, or ends the loop at its
		// next interrupted check.
		photoLoaderThread.interrupt();
		memoryCache.clear();
		c_activity = null;
	}
	
	private class PhotoToLoad {
		int url;
		ImageSwitcher imageView;
		int pxx;
		
		PhotoToLoad(int photoUrl, ImageSwitcher imageView,int px) {
			url = photoUrl;
			this.imageView = imageView;
			pxx = px;
		}
	}
	
	private class PhotosLoader extends Thread {
		
		public void run() {
			try {
				while (true) {
					synchronized (photosQueue.photosToLoad) {
						if (photosQueue.photosToLoad.size() == 0) {
							// Waits only when the stack is empty; notifyAll in queuePhoto wakes
							// it.
							photosQueue.photosToLoad.wait();
						}
					}
					if (photosQueue.photosToLoad.size() != 0) {
						PhotoToLoad photoToLoad;
						synchronized (photosQueue.photosToLoad) {
							// Checked again under the lock, since the size test above ran outside
							// it.
							if (photosQueue.photosToLoad.isEmpty())
								continue;
							photoToLoad = photosQueue.photosToLoad.pop();
						}

						Bitmap bmp = getBitmap(photoToLoad.url,photoToLoad.pxx);
						// Caches whatever getBitmap returned, keyed by album ID, before the
						// display check.
						memoryCache.put(photoToLoad.url, bmp);
						// A switcher reused for another album now carries a different tag, so this
						// stale result is not shown; c_activity is null once the loader is
						// stopped.
						if (String.valueOf(photoToLoad.imageView.getTag()).equals(String.valueOf(photoToLoad.url)) && c_activity != null) {
							
							c_activity.runOnUiThread(new BitmapDisplayer(bmp, photoToLoad.imageView));

						}
						
					}
					if (Thread.interrupted())
						break;
				}
			} catch (InterruptedException e) {
				if (memoryCache != null)
					memoryCache.clear();
			} catch (Exception e) {

			}
		}
		
	}
	
	private class PhotosQueue {

		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();
		
		public void Clean(ImageSwitcher v) {

			synchronized(photosToLoad){
			// j advances only when nothing is removed, since a removal shifts the next element
			// into slot j.
			for (int j = 0; j < photosToLoad.size();) {
				if (photosToLoad.get(j).imageView == v)
					photosToLoad.remove(j);
				else
					++j;
			}
			}
		}
	}
	
	private class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		ImageSwitcher imageView;

		BitmapDisplayer(Bitmap b, ImageSwitcher i) {
			bitmap = b;
			imageView = i;
		}

		public void run() {

			// A null result clears the switcher rather than leaving old art in it.
			if (bitmap != null)
				imageView.setImageDrawable(new BitmapDrawable(r, bitmap));
			else
				imageView.setImageDrawable(null);

		}
	}

}
