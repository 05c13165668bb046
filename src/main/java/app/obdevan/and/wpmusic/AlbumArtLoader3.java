/*
 * Loads album artwork by MediaStore album id into view backgrounds, using an in-memory LRU of
 * bitmaps and one background LoaderThread. setArtwork records in viewTags which album each view
 * now shows. It serves a cached bitmap of the exact requested width at once; otherwise it paints
 * placeholderColor and pushes an ArtRequest onto the RequestQueue2 stack, so the newest request is
 * served first. LoaderThread pops requests and calls loadArtwork, which tries the MediaStore
 * artwork, then a file cached under album plus artist, then an optional web download, and falls
 * back to a solid placeholder bitmap. Results go to bitmapCache and are applied on the UI thread
 * only if the view still shows that album, and release must be the last call because it nulls
 * every collaborator.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import de.umass.lastfm.Album;
import de.umass.lastfm.ImageSize;
import app.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.io.IOUtils;

public final class AlbumArtLoader3 {
	/**
	 * Keyed by Integer album id and sized in bytes by AlbumArtLruCache, so each album has one
	 * entry, holding the last size loaded for it.
	 */
	android.support.v4.util.LruCache bitmapCache;
	private ArtFileLocator cacheFiles;
	private LoaderThread loaderThread;
	RequestQueue2 requestQueue;
	/**
	 * Weak, synchronized map from view to the album id it should show; LoaderThread reads it to
	 * drop results for views that were rebound, and the weak keys let discarded views be
	 * collected.
	 */
	Map viewTags;
	Activity activity;
	private  ContentResolver contentResolver;
	private Boolean useWebLookup = false;
	/**
	 * Starting inSampleSize for MediaStore decodes, and the sample passed to MediaUtils when
	 * decoding cached files.
	 */
	int sampleSize = 1;
	int placeholderColor = ThemeColors.darkText;
	int thumbnailSize = 16;
	boolean ditherEnabled = true;
	boolean showPlaceholder = true;

	public AlbumArtLoader3(Activity activity, boolean checkWebLookupPreference) {
		loaderThread = new LoaderThread(this);
		requestQueue = new RequestQueue2(this);
		viewTags = Collections.synchronizedMap(new WeakHashMap());
		this.contentResolver = activity.getContentResolver();
		// One below normal priority (4 against 5), so decoding competes less with the UI thread.
		loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		boolean hasApiKitKat = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
		// Web download stays off unless the constructor is asked to read the "albumart_check"
		// preference and it is set.
		if(checkWebLookupPreference)
			useWebLookup = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("albumart_check", false);
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(activity.ACTIVITY_SERVICE);
		int memClass = activityManager.getMemoryClass();
		// The cache gets an eighth of the app's memory class; for a 64 MB class that is 64 * 1024
		// * 1024 / 8 = 8,388,608 bytes, and the KitKat flag picks how AlbumArtLruCache measures
		// each bitmap.
		bitmapCache = new AlbumArtLruCache(this, (memClass * 1024 * 1024) / 8, hasApiKitKat);
		activity.getApplicationContext();
		cacheFiles = new ArtFileLocator(true);
		this.activity = activity;
	}

	/**
	 * Tears the loader down; every field that setArtwork uses is nulled, so no other method may be
	 * called afterwards.
	 */
	final void release() {
		viewTags.clear();
		// Interrupting ends LoaderThread: a pending wait throws InterruptedException, the loop
		// also checks the flag after each pass, and once requestQueue is null its next access
		// throws into run's catch-all.
		loaderThread.interrupt();
		cacheFiles = null;
		activity = null;
		contentResolver = null;
		requestQueue.requests.clear();
		requestQueue = null;
		loaderThread = null;
		viewTags = null;
		bitmapCache.evictAll();
		bitmapCache = null;
	}

	final void clearCache() {
		bitmapCache.evictAll();
	}

	final void setArtwork(int albumId, View view, int reqSize) {
		int artSize = reqSize;
		Integer artworkTag;
		synchronized (viewTags) {
			// put returns the album id this view was bound to before, or null on its first use.
			artworkTag = (Integer) viewTags.put(view, albumId);
		}
		// Both branches run the same steps: a cache hit of matching width is shown directly, and
		// anything else is queued behind the placeholder color.
		if (artworkTag == null || artworkTag.intValue() != albumId && !view.getTag().equals(artworkTag)) {
			Bitmap artwork = (Bitmap) bitmapCache.get(Integer.valueOf(albumId));
			// A cached bitmap of another width does not count; a 96 px entry does not satisfy a
			// 192 px request, and the reload later replaces it under the same key.
			if (artwork != null && artwork.getWidth() == artSize) {
				view.setBackgroundDrawable(new ArtDrawable(artwork));
				return;
			}

			queueLoad(albumId, view, artSize);
			view.setBackgroundColor(placeholderColor);

		}

		else {
			Bitmap artwork = (Bitmap) bitmapCache.get(Integer.valueOf(albumId));
			if (artwork != null && artwork.getWidth() == artSize) {
				view.setBackgroundDrawable(new ArtDrawable(artwork));
				return;
			}
			queueLoad(albumId, view, artSize);
			view.setBackgroundColor(placeholderColor);

		}
	}

	/**
	 * Leaves at most one pending request per view, because older requests for it are dropped
	 * before the new one is pushed.
	 */
	private void queueLoad(int albumId, View view, int reqSize) {

		try {
			requestQueue.cancelRequests(view);
		} catch (Exception ex) {
		}

		ArtRequest request = new ArtRequest(this, albumId, view, reqSize);
		synchronized (requestQueue.requests) {
			requestQueue.requests.push(request);
			// Wakes LoaderThread if it is waiting on the empty stack; notifyAll must be called
			// while holding the same lock that it waits on.
			requestQueue.requests.notifyAll();
		}
		// The thread starts lazily on the first request; the NEW check prevents a second start,
		// which Thread forbids.
		if (loaderThread.getState() == Thread.State.NEW)
			loaderThread.start();
	}

	/**
	 * Decodes MediaStore artwork scaled to exactly width x height in RGB_565, or returns null. On
	 * OutOfMemoryError it calls bitmapCache.evictAll() and, if fallback is true, retries once with
	 * fallback false.
	 */
	private Bitmap decodeArtwork(long albumId, int width, int height, Boolean fallback) {
		
		BitmapFactory.Options msampleOptions = new BitmapFactory.Options();
		msampleOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		Uri uri = ContentUris.withAppendedId(FileUtils.sArtworkUri, albumId);
		if (uri != null) {
			ParcelFileDescriptor fileDescriptor = null;
			try {
				fileDescriptor = contentResolver.openFileDescriptor(uri, "r");
				

				// Local copy, so the doubling below does not change the field.
				int sampleSize = this.sampleSize;
				// The first pass reads only the image dimensions, without allocating pixels.
				msampleOptions.inJustDecodeBounds = true;
				
				BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, msampleOptions);
				int halfWidth = msampleOptions.outWidth >> 1;
				int halfHeight = msampleOptions.outHeight >> 1;
				
				// Doubles the sample while both halves stay above the target: a 1000x1000 image
				// for a 150x150 target gives halves of 500, then 250 with sample 2, then 125 with
				// sample 4, where the loop stops because 125 is not above 150.
				while (halfWidth > width && halfHeight > height) {
					halfWidth >>= 1;
					halfHeight >>= 1;
					sampleSize <<= 1;
				}
				msampleOptions.inSampleSize = sampleSize;
				msampleOptions.inJustDecodeBounds = false;
				msampleOptions.inDither = ditherEnabled;
				Bitmap artwork = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, msampleOptions);
				if (fileDescriptor != null)
					fileDescriptor.close();
				// already closed, nothing left for the finally block
				fileDescriptor = null;
				// After the real decode the out fields describe the decoded bitmap, so any
				// mismatch, such as 250x250 against 150x150, is resized to the exact size.
				if (artwork != null  && (msampleOptions.outWidth != width || msampleOptions.outHeight != height)) {
					Bitmap scaledArtwork = Bitmap.createScaledBitmap(artwork, width, height, true);
					// createScaledBitmap can return the same bitmap when no scaling is needed, so
					// only a distinct original is recycled.
					if (scaledArtwork != artwork)    
						artwork.recycle();
					artwork = scaledArtwork;
						
				}
				return artwork;
					

			} catch (FileNotFoundException ex) {
			} 
			catch (OutOfMemoryError ex){
				bitmapCache.evictAll();
				if(fallback)
					return decodeArtwork(albumId, width, height, false);
			}
			catch(Exception ex) {
			} finally {
				if (fileDescriptor!= null) {
					try {
						fileDescriptor.close();
					} catch (Exception ex) {
					}
				}
					
			}
		}
		return null;
	}

	/**
	 * Returns a width x width bitmap, or null when nothing was found and showPlaceholder is false,
	 * or when the web download fails.
	 */
	final Bitmap loadArtwork(int albumId, int width) {
		Bitmap artwork = null;
		try {
			artwork = decodeArtwork(albumId, width, width, true);
			if (artwork == null) {
				// The MediaStore had no artwork, so the album and artist names are read from any
				// track row carrying this album id; they key the file cache and the web lookup.
				Cursor query = contentResolver.query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[]{"album", "artist"},
						"album_id=?", new String[]{String.valueOf(albumId)},
						null);
				if (query.moveToFirst()) {
					String artist = query.getString(1);
					String album = query.getString(0);
					if (query != null)
						query.close();
					// The cache key is the two names joined, album first: album "Album" by
					// "Artist" maps to "AlbumArtist".
					File cacheFile = cacheFiles.getFile(album + artist);
					if (cacheFile.exists()) {
						artwork = MediaUtils.decodeSampledBitmap(cacheFile, width, sampleSize);
							// An undecodable cache file falls through to the web download or the
							// placeholder.
							if (artwork != null)
								return artwork;
						}
					if (useWebLookup)
						artwork = downloadArtwork(cacheFile, artist, album, width);
					else {
						if(showPlaceholder){
							artwork = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565);
							Canvas canvas = new Canvas(artwork);
							canvas.drawColor(placeholderColor);
						}
					}
				}
				else {
					if (query != null)
						query.close();
					if(showPlaceholder) {
						artwork = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565);
						Canvas canvas = new Canvas(artwork);
						canvas.drawColor(placeholderColor);
					}
				}
			}

		} catch (Exception e) {
			// Any failure, including a null cursor from the query, yields the placeholder when it
			// is enabled.
			if(showPlaceholder) {
				artwork = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(artwork);
				canvas.drawColor(placeholderColor);
			}
			}
		return artwork;
	}

	/**
	 * Finds a cover URL from three sources in order, each tried only while the URL is still null,
	 * then saves the download to cacheFile so later loadArtwork calls find it there; every failure
	 * returns null.
	 */
	private Bitmap downloadArtwork(File cacheFile, String artist, String album, int width) {
		Bitmap artwork = null;
		try {
			// Names containing "unknown" in any case skip the lookup, because the throw jumps to
			// the catch and returns null.
			if (artist.toLowerCase().contains("unknown") || album.toLowerCase().contains("unknown"))
				throw new Exception("UNKNOWN DATA");
			new AlbumArtLookup();
			String coverUrl = AlbumArtLookup.findCoverUrl(artist, album);
			if (coverUrl == null) {
				Album al = Album.getInfo(artist, album, "YOUR_LASTFM_API_KEY");
				coverUrl = al.getImageURL(ImageSize.EXTRALARGE);
			}
			if (coverUrl == null)
				coverUrl = MediaUtils.fetchAlbumCoverArt(activity.getApplicationContext(), artist, album);
			// Only strings containing "http" are fetched.
			if (coverUrl == null || !coverUrl.contains("http")) 
				throw new Exception("NOT A VALID URL");
			URL url = new URL(coverUrl);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			// Connect and read each wait at most 8 seconds.
			httpConn.setConnectTimeout(8000);
			httpConn.setReadTimeout(8000);
			InputStream inStream = httpConn.getInputStream();
			FileOutputStream outStream = new FileOutputStream(cacheFile);
			MediaUtils.copyStream(inStream, outStream);
			IOUtils.closeQuietly(outStream);
			IOUtils.closeQuietly(inStream);
			artwork = MediaUtils.decodeSampledBitmap(cacheFile, width, sampleSize);
		} catch (Exception ex) {
		}
		return artwork;
	}



}
