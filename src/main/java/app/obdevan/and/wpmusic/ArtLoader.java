package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.ContentUris;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ImageSwitcher;

import de.umass.lastfm.Album;
import de.umass.lastfm.ImageSize;
import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * Responsible for handling
 * asynchronous album art loading (to keep the UI responsive) 
 * on a single worker thread, for display in {@link ImageSwitcher} instances.
 * 
 * This Loader keeps no in-memory cache.
 */
public final class ArtLoader {
    Activity activity;
    Resources resources;
    private int size = 0;
    private ArtFileLocator artCache;
    private ArtPreparer callback;
    private final Boolean checkLastFm;

    /**
     * One worker thread serves every request; it starts on the first enqueue.
     */
    private ArtWorker worker = new ArtWorker(this);
    RequestQueue queue = new RequestQueue(this);

    /**
     * Constructor for a new instance of ArtLoader.
     * @param activity the Activity from which this ArtLoader is to operate
     * @param desiredSize the image width and height
     */
    public ArtLoader(Activity activity, int desiredSize) {
        
        // Just below Thread.NORM_PRIORITY (5).
        worker.setPriority(4);
        
        // Read once; later preference changes are not seen by this instance.
        checkLastFm = PreferenceManager.getDefaultSharedPreferences(  activity.getApplicationContext()).getBoolean(
                "albumart_check", 
                false);
        
        activity.getApplicationContext();
        artCache = new ArtFileLocator(true);
        
        this.activity = activity;
        resources = activity.getResources();
        size = desiredSize;
    }

    /**
     * Releases the all resources occupied by the ArtLoader instance
     * and nullifies all references. <b>MUST be called before finishing the activity.</b>
     */
    final void release() {
        
        // The worker's wait throws on interrupt, and its loop also checks the interrupt flag after
        // each pass.
        worker.interrupt();
        artCache = null;
        activity = null;
        queue.items.clear();
        queue = null;
        worker = null;
        resources = null;
        callback = null;
    }


    /**
     * Enqueues a new LoadRequest for processing by internal working thread.
     * specifiying and {@link ImageSwitcher} and the album_id of corresponding album art.
     * @param signature the album_id which will be used to identify and load the art.
     * @param flipper the {@link ImageSwitcher} in which the loaded image is to be displayed.
     */
    final void enqueue(int signature, ImageSwitcher flipper) {
        // Only the newest request per switcher is kept: older ones are dropped before the push.
        queue.removeFor(flipper);
        synchronized(queue.items) {
            queue.items.push(new LoadRequest(this, signature, flipper));
            // Wakes the worker if it is waiting on an empty stack.
            queue.items.notifyAll();
        }
        // A thread can be started only once; the NEW check avoids IllegalThreadStateException on
        // later calls.
        if (worker.getState() == Thread.State.NEW) {
            worker.start();
        }
    }
    
    /**
     * Loads the requested art from MediaStore
     * @param signature the album_id of the required art.
     * @return the requested {@link Bitmap} instance, or {@code null} if art was not found.
     */
    private Bitmap loadFromMediaStore(int signature) {
        // Decodes at full resolution in ARGB_8888 with no bounds pass, then scales to size by
        // size, so large art is held at full size before scaling. OutOfMemoryError yields null.
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inDither = true;
        Uri albumArtUri = ContentUris.withAppendedId(FileUtils.sArtworkUri,
                signature);
        if (albumArtUri != null) {
            ParcelFileDescriptor fd;
            try {
                fd = activity.getContentResolver().openFileDescriptor(
                        albumArtUri, "r");

                Bitmap b = BitmapFactory.decodeFileDescriptor(
                        fd.getFileDescriptor(), null, opts);
                fd.close();
                if (b != null) {
                    final Bitmap tmp = Bitmap.createScaledBitmap(
                            b, size,
                            size, true);
                    if (tmp != b) {
                        b.recycle();
                    }
                    return tmp;
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError ex) {
            }
        }
        return null;
    
    }

    /**
     * Loads the requested art, possibly check last fm and the disk cache.
     * Called by the worker thread.
     * @param signature the album_id of the required art.
     * @return the requested {@link Bitmap} instance, or {@code null} if art was not found.
     */
    final Bitmap loadArt(int signature) {
        Bitmap result = null;
        try {
            // Order: MediaStore, then the file keyed by album plus artist, then a download when
            // the preference allows. Any exception yields null.
            result = loadFromMediaStore(signature);
            if (result == null) {
                // Runs on the worker thread, only after a MediaStore miss, before the disk and
                // network lookups.
                if (callback != null) {
                    callback.prepare();
                }
                Cursor mediaCursor = activity.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
                        new String[]{"album", "artist"}, 
                        "album_id=?", 
                        new String[]{
                                String.valueOf(signature)
                        }, null);
                
                if (mediaCursor.moveToFirst()) {
                    String artist = mediaCursor.getString(1);
                    String album = mediaCursor.getString(0);
                    mediaCursor.close();

                    File key = artCache.locate(album+artist);
                    if (key.exists()) {
                        result = MediaUtils.decodeSampledBitmap(key, size, 1);
                        if (result != null) {
                            return result;
                        }
                    }

                    if (checkLastFm) {
                        result = downloadArt(key, 
                                artist, 
                                album);
                    }

                }

            }
            
        } catch (Exception e) {
            result = null;
        } 
        return result;
    }

    /**
     * Same rules as in AlbumArtLoader2: "unknown" names are skipped, only "http" strings are
     * fetched with 8 second timeouts, and the image is saved to destination before decoding. Every
     * failure returns null.
     */
    private Bitmap downloadArt(File destination, String artist, String album) {
        Bitmap result = null;
        try {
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
                imageUri = MediaUtils.fetchAlbumCoverArt(activity.getApplicationContext(), artist, album);
            }

            if (imageUri != null && imageUri.contains("http")) {
                HttpURLConnection remote = (HttpURLConnection) 
                        new URL(imageUri).openConnection();
                remote.setConnectTimeout(8000);
                remote.setReadTimeout(8000);

                InputStream input = remote.getInputStream();
                FileOutputStream output = new FileOutputStream(destination);
                MediaUtils.copyStream(input, output);
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(input);
                result = MediaUtils.decodeSampledBitmap(destination, size, 1);
            } else {
                throw new Exception("NOT A VALID URL");
            }

        } catch (Exception e) {}
        return result;
    }

    /**
     * Sets the callback invoked just before art is looked up outside the MediaStore.
     * @param callback an implementation of {@link ArtPreparer} interface
     */
    public final void setCallback(ArtPreparer callback) {
        this.callback = callback;
    }

}
