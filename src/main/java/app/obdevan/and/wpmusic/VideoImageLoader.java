/*
 * Loads video thumbnails from MediaStore by video id on a background thread and shows them in
 * ImageViews, keeping soft-referenced bitmaps in a per-id cache. DisplayImage shows a cached
 * bitmap at once, or blanks the view and pushes a task onto a shared stack. One loader thread,
 * started on the first queued task, waits on that stack, pops a task, fetches the thumbnail,
 * caches it and posts it to the UI thread if the view still wants that id. The stack is both the
 * lock and the wait/notify monitor shared by the UI side and the loader.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Stack;

public class VideoImageLoader {
    /**
     * Soft references let the collector reclaim bitmaps under memory pressure, so an entry can
     * exist yet yield null.
     */
    private SparseArray<SoftReference<Bitmap>> cache = new SparseArray<SoftReference<Bitmap>>();
    private int new_px = 0;
    private PhotosQueue photosQueue = new PhotosQueue();
    private PhotosLoader photoLoaderThread = new PhotosLoader();
    private Activity c_activity;


    public VideoImageLoader(Activity activity) {
        // Below normal priority so thumbnail work yields to the UI thread.
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
        c_activity = activity;
        // Target size of 120 dp in pixels; at density 2.0 this gives 240, passed to the scaling
        // drawable.
        new_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics());

    }

    /**
     * Clears pending tasks and interrupts first; the nulled cache and activity are what the loader
     * checks before using them.
     */
    void killMe() {
        photosQueue.photosToLoad.clear();
        stopThread();
        cache.clear();
        cache = null;
        c_activity = null;
        photoLoaderThread = null;
        Log.i("ZPlayer", "VideoImageLoader destoryed");
    }

    void pauseMe() {
        cache.clear();
    }

    /**
     * A recycled view is blanked before queueing so its previous picture does not linger while the
     * new one loads.
     */
    void DisplayImage(int id, ImageView imageView) {
        if (cache.get(id) != null) {
            Bitmap b;
            if ((b = cache.get(id).get()) != null)
                imageView.setImageBitmap(b);
            else {
                imageView.setImageBitmap(null);
                queuePhoto(id, imageView);
            }
        }
        else {
            imageView.setImageBitmap(null);
            queuePhoto(id, imageView);
        }

    }

    //Task for the queue
    private class PhotoToLoad {
        public int url;
        public ImageView imageView;

        public PhotoToLoad(int id, ImageView i) {
            url = id;
            imageView = i;
        }
    }

    private class PhotosQueue {
        private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

        //removes all instances of this ImageView
        public void Clean(ImageView image) {
            synchronized(photosToLoad){
            // The index advances only when nothing is removed, since removal shifts later tasks
            // down into slot j.
            for (int j = 0; j < photosToLoad.size(); ) {
                if (photosToLoad.get(j).imageView == image)
                    photosToLoad.remove(j);
                else ++j;
            }
            }
        }
    }

    private void queuePhoto(int id, ImageView imageView) {
        //This ImageView might have been used for other images, so we clear
        //the queue of old tasks before starting.
        try {
            // Drops older tasks for this view so a reused view only loads its latest id.
            photosQueue.Clean(imageView);
        }
        catch (Exception ignored) {

        }
        PhotoToLoad p = new PhotoToLoad(id, imageView);
        synchronized (photosQueue.photosToLoad) {
            photosQueue.photosToLoad.push(p);
            // Wakes the loader if it is waiting on an empty stack.
            photosQueue.photosToLoad.notifyAll();
        }

        //start thread if it's not started yet
        if (photoLoaderThread.getState() == Thread.State.NEW)
            photoLoaderThread.start();
    }

    private Bitmap getBitmap(int id) {
        Bitmap bitmap = null;
        try {
            // Any failure leaves null, which is still cached and later shown as an empty image.
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(c_activity.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);
        } catch (Exception ignored) {
        }
        return bitmap;
    }

    //stops waiting thread
    private void stopThread() {
        photoLoaderThread.interrupt();
    }


    private void clearMemCache() {
        if (cache != null)
            cache.clear();
    }

    //Used to display bitmap in the UI thread
    private class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        ImageView imageView;

        BitmapDisplayer(Bitmap b, ImageView i) {
            bitmap = b;
            imageView = i;
        }

        public void run() {
            if (bitmap == null)
                imageView.setImageBitmap(bitmap);
            else
                imageView.setImageDrawable(new MusicUtils.ScalledBitmapDrawable(bitmap, new_px));
        }


    }

    private class PhotosLoader extends Thread {
        public void run() {
            try {
                while (true) {

                    //thread waits until there are images in the
                    //queue to be retrieved
                    synchronized (photosQueue.photosToLoad) {
                        if (photosQueue.photosToLoad.size() == 0) {
                            // A single wait, not a loop; the empty check under the lock below
                            // covers waking with nothing to pop.
                            photosQueue.photosToLoad.wait();
                        }
                    }

                    if (photosQueue.photosToLoad.size() != 0) {
                        PhotoToLoad photoToLoad;
                        synchronized (photosQueue.photosToLoad) {
                            if (photosQueue.photosToLoad.isEmpty())
                                continue;
                            // Popping takes the most recently queued id first.
                            photoToLoad = photosQueue.photosToLoad.pop();
                        }
                        Bitmap bmp = getBitmap(photoToLoad.url);

                        // interrupted() also clears the flag.
                        if (interrupted()) return;

                        // Read into locals once because killMe may null the fields from another
                        // thread.
                        SparseArray<SoftReference<Bitmap>> localCache = cache;
                        Activity activity = c_activity;
                        if (localCache == null || activity == null) return;

                        localCache.put(photoToLoad.url, new SoftReference<Bitmap>(bmp));
                        // The caller must have tagged the view with the id; a different tag means
                        // the view now shows another item, so the bitmap is only cached.
                        if ((photoToLoad.imageView.getTag()).equals(photoToLoad.url)) {
                            BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad.imageView);
                            activity.runOnUiThread(bd);
                        }
                    }
                    if (interrupted()) break;
                }
            } catch (InterruptedException ee) {
                // Interruption during wait ends the loader and empties the cache.
                clearMemCache();
            }
        }
    }
}
