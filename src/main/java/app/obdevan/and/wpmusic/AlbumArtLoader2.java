package app.obdevan.and.wpmusic;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ImageSwitcher;

import de.umass.lastfm.Album;
import de.umass.lastfm.ImageSize;
import app.obdevan.customview.HomeImageTextView;
import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

/**
 * Responsible for handling asynchronous album art loading (to keep the UI responsive) 
 * and in-memory caching of the loaded art.
 */
public final class AlbumArtLoader2 {
	private Context context;
	int thumbWidth, thumbHeight;
	int placeholderColor = ThemeColors.darkText,
			sampleSize=1,
			fallbackSize = 32;
	private Boolean checkLastFm=false;
	boolean ditherEnabled = true;
	private ContentResolver resolver;
	android.support.v4.util.LruCache memoryCache;
	Handler handler;
	private static int cpuCount = Runtime.getRuntime().availableProcessors();
	private static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;
	private ThreadPoolExecutor viewExecutor, switcherExecutor;
	private ArtFileLocator artCache;

	/**
	 * Constructor for a new instance of the loader.
	 * @param context the Context from which this loader is to operate
	 * @param desiredWidth the image width
	 * @param desiredHeight the image height
	 */
	public AlbumArtLoader2(Context context, int desiredWidth, int desiredHeight) {
		this.context = context;
		this.thumbWidth = desiredWidth;
		this.thumbHeight = desiredHeight;
		resolver = context.getContentResolver();
		// Bound to the looper of the constructing thread, so the loader must be built on the UI
		// thread for posted updates to run there; a thread without a looper throws here.
		handler = new Handler(); 

		// The unbounded priority queue keeps the pool at its core size, and every queued task must
		// implement Comparable. Tasks sort newest first, so the most recently bound views load
		// first.
		viewExecutor = new ThreadPoolExecutor(cpuCount, cpuCount, 1,
				TIMEOUT_UNIT, new PriorityBlockingQueue<Runnable>(),
				Executors.defaultThreadFactory()); 
		
		// One thread, so switcher loads run one at a time, newest first.
		switcherExecutor = new ThreadPoolExecutor(1, 1, 1, 
				TIMEOUT_UNIT, new PriorityBlockingQueue<Runnable>(),
				Executors.defaultThreadFactory()); 
		
		final boolean useAllocationBytes = Build.VERSION.SDK_INT >= 
				Build.VERSION_CODES.KITKAT;
		
		final int memClass = ((ActivityManager)context.getSystemService                                             
                (Context.ACTIVITY_SERVICE)).getMemoryClass();
		
		final int bytesPerMb = 1024 * 1024;

		// One eighth of the memory class, in bytes: a 64 MB class gives 64 * 1048576 / 8 =
		// 8388608.
		final int maxMemCache = memClass * bytesPerMb / 8;
		
		memoryCache = new BitmapLruCache2(this, maxMemCache, useAllocationBytes);
		
		// Read once here; a later change to the preference is seen only by a new loader.
		checkLastFm = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("albumart_check", false);
		context.getApplicationContext();
		artCache = new ArtFileLocator(true);
	}

	/**
	 * Release all the resources occupied and nullify all references.
	 * The instance must not be used after this call.
	 */
	public final void release() {
        viewExecutor.shutdownNow();
        viewExecutor = null;
        
        switcherExecutor.shutdownNow();
        switcherExecutor = null;
		
		context = null;
		resolver = null;
		artCache = null;
		
		handler.removeCallbacks(null);
		handler = null;
		
		memoryCache.evictAll();
		memoryCache = null;
	}
	
	final void clearCache() {
		memoryCache.evictAll();
	}
		
	/**
	 * Binds the art identified by the {@code Integer} signature parameter to the given view,
	 * from the memory cache if present, otherwise loading it asynchronously while
	 * the placeholder text is shown.
	 * @param view the {@code HomeImageTextView} to operate on
	 * @param placeholder the text shown while the art is not available
	 * @param signature the identifier, parameterized as an {@code Integer}.
	 * Typically, this is the album_id of the art to be loaded. 
	 */
	public final void loadInto(HomeImageTextView view, String placeholder, Integer signature) {
		// Record the id first; queued tasks compare against it and drop work for a view that has
		// since been rebound.
		view.albumId = signature;
		Bitmap cached = (Bitmap)memoryCache.get(signature);
		
		if (cached != null) {
			view.setText(null);
			view.setBackgroundDrawable(new ArtDrawable(cached));
		} else {
			view.setText(placeholder);
			view.setBackgroundColor(placeholderColor);
			viewExecutor.execute(new ViewLoadTask(this, 
					signature, 
					view));
		}
	}
	
	/**
	 * Updates the current contents of the given {@link ImageSwitcher} instance
	 * with an art specified by {@code signature}.
	 * @param flipper the {@link ImageSwitcher} instance to be updated
	 * @param signature a {@code Integer} identifier of the art to be loaded
	 */
	public final void showInSwitcher(ImageSwitcher flipper, Object signature) {
		// Tasks compare against this tag by reference, so only this same object counts as current.
		flipper.setTag(signature);
		switcherExecutor.execute(new SwitcherLoadTask(
				this, 
				signature,
				flipper
				));
	}	
	
	
	/**
	 * Loads the art specified by the {@code signature} parameter.
	 * @param signature the album_id to be used
	 * @param desiredDimension the width and height of the resulting bitmap
	 * @param tryDownload whether the art may be downloaded when not found locally
	 * @return a {@link Bitmap} instance which is the decoded art, or {@code null} if the art
	 * could not be loaded.
	 */
	Bitmap loadArt(Object signature, int desiredDimension, boolean tryDownload) {
		Bitmap result = null;
		try {
			// Order: MediaStore artwork, then the file keyed by album plus artist, then a download
			// if the preference and tryDownload both allow. A non-Integer signature, a null cursor
			// or any other exception yields null.
			result = loadArtworkUri((Integer)signature, desiredDimension, desiredDimension);
			if (result == null) {
				Cursor mediaCursor = resolver.query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
						new String[]{"album", "artist"}, 
						"album_id=?", 
						new String[]{
								String.valueOf((Integer)signature)
						}, null);
				
				if (mediaCursor.moveToFirst()) {
					String artist = mediaCursor.getString(1);
					String album = mediaCursor.getString(0);
					mediaCursor.close();
					
					// The key is album and artist joined with no separator, the same file a
					// download writes to, so the next lookup finds it.
					File key = artCache.locate(album+artist);
					if (key.exists()) {
						result = MediaUtils.decodeSampledBitmap(key, desiredDimension, sampleSize);
						if (result != null) {
							return result;
						}
					}
					
					if (checkLastFm && tryDownload) {
						result = downloadArt(key, 
								artist, 
								album,
								desiredDimension);
					}
					
				} else {
					if (mediaCursor != null) {
						mediaCursor.close();
					}
				}
			}
		} catch (Exception e) {
			result = null;
		} 
		return result;
	}	
	
	private Bitmap downloadArt(File destination, String artist, String album, int desiredDimension) {
		Bitmap result = null;
			try {
				// Names containing "unknown", in any case, are never looked up remotely.
				if (artist.toLowerCase().contains("unknown") || 
						album.toLowerCase().contains("unknown")) {
					throw new Exception("UNKNOWN DATA");
				}
				
				//try the lookup first, then fallback to last.fm if failure occurs
				AlbumArtLookup amaarokLookup = new AlbumArtLookup();
				String imageUri = amaarokLookup.lookupUrl(artist, album);
				if (imageUri == null) {
					Album info = Album.getInfo(artist, album, "YOUR_LASTFM_API_KEY");
					imageUri =  info.getImageURL(ImageSize.EXTRALARGE);
				}
				
				//Still failed, try one more source
				if (imageUri == null) {
					imageUri = MediaUtils.fetchAlbumCoverArt(context, artist, album);
				}

				// Only strings containing "http" are fetched; anything else ends with a null
				// result.
				if (imageUri != null && imageUri.contains("http")) {
					HttpURLConnection remote = (HttpURLConnection) 
							new URL(imageUri).openConnection();
					remote.setConnectTimeout(8000);
					remote.setReadTimeout(8000);

					// The image is saved to the cache file, then decoded from it; any failure on
					// the way yields null.
					InputStream input = remote.getInputStream();
					FileOutputStream output = new FileOutputStream(destination);
					MediaUtils.copyStream(input, output);
					IOUtils.closeQuietly(output);
					IOUtils.closeQuietly(input);
					result = MediaUtils.decodeSampledBitmap(destination, desiredDimension, sampleSize);
				} else {
					throw new Exception("NOT A VALID URL");
				}

			} catch (Exception e) {
			}
		return result;
	}

	private Bitmap loadArtworkUri(long id, int outwidth, int outheight) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        Uri art = FileUtils.sArtworkUri;
        // RGB_565 takes two bytes per pixel and has no alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Uri albumArtUri = ContentUris.withAppendedId(art, id);
        if (albumArtUri != null) {
            ParcelFileDescriptor fd = null;
            try {
               fd = resolver.openFileDescriptor(albumArtUri, "r");
               int sampleSize = this.sampleSize;
               opts.inJustDecodeBounds = true;
               BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, opts);
               // Example: a 1000x1000 source with a 200x200 target halves to 500, giving sample 2,
               // then 250, giving sample 4, then stops at 125, so the decode is 250x250. Doubling
               // needs both halved sides above the target, so the decode never drops below it.
               int nextWidth = opts.outWidth >> 1;
               int nextHeight = opts.outHeight >> 1;
               // double the sample size while the halved bounds still exceed the target
               while (nextWidth > outwidth && nextHeight > outheight) {
                   sampleSize <<= 1;
                   nextWidth >>= 1;
                   nextHeight >>= 1;
               }
               opts.inSampleSize = sampleSize;
               opts.inJustDecodeBounds = false;
               opts.inDither = ditherEnabled;
               Bitmap b = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, opts);
               if (fd != null) {
                   fd.close();
               }
               
               if (b != null) {
                   // Any mismatch is scaled to exactly outwidth by outheight; the decoded bitmap
                   // is recycled unless the scaler returned it unchanged.
                   if (opts.outWidth != outwidth || opts.outHeight != outheight) {
                       final Bitmap tmp = Bitmap.createScaledBitmap(
                           b, outwidth, outheight, true);
                       if (tmp != b) {
                           b.recycle();
                       }
                       b = tmp;
                   }
                   return b;
               }
           } catch (Exception e) {
           } catch (OutOfMemoryError ex) {
               
           } 
       }
       return null;
    }

}
