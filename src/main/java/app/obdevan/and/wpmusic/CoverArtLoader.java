/*
 * Loads the podcast's cover art off the UI thread and sets it as a blurred background on the UI
 * thread. It first decodes a local file for the image link and downloads the image into that file
 * only when decoding yields nothing. The art is drawn dimmed over black on a bitmap the size of
 * the screen, and onPostExecute wraps that bitmap in a BlurDrawable for the content view. Any
 * exception or out-of-memory error makes the result null, which leaves the background unchanged.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

final class CoverArtLoader extends AsyncTask<Void, Void, Bitmap> {

	final PodcastLinkSelected activity;

	CoverArtLoader( PodcastLinkSelected activity) {
		this.activity = activity;
	}

        @Override
        protected final Bitmap doInBackground(final Void... params) {
            try {
                final int width = activity.getResources().getDisplayMetrics().widthPixels;
                final int tempheight = activity.getResources().getDisplayMetrics().heightPixels;
                //We need to re-size cover art adaptively for general look
                final int height = activity.isKitKatOrLater ?
                        (activity.getWindow().getDecorView().getHeight() == 0 ? tempheight + activity.getResources().getDimensionPixelSize(activity.getResources().getIdentifier("status_bar_height", "dimen", "android")) :
                                activity.getWindow().getDecorView().getHeight())
                                : tempheight;
                
                // On KitKat or later the height is the decor view height, or the display height
                // plus the status bar dimension when the decor view reports 0. The decode target
                // is the larger side, so a 1080x1920 screen gives 1920.
                final int size = width > height ? width : height;

                activity.getApplicationContext();
                // Decoding this file comes first, and a null result is what triggers the network
                // download below.
                final File filePath = new ArtFileLocator(true).getArtFile(activity.imageLink);

                Bitmap artBashBitmap = ViewCleaner.decodeSampledBitmap(filePath, size, 1);

                if (null == artBashBitmap) {
                	final URL artUri = new URL(activity.imageLink);
                	final HttpURLConnection connection = (HttpURLConnection) artUri.openConnection();
                	// The 3 s connect and 8 s read timeouts bound how long the background thread
                	// can block on a slow server.
                	connection.setConnectTimeout(3000);
                	connection.setReadTimeout(8000);
                    final InputStream inStream = connection.getInputStream();
                    final FileOutputStream outStream = new FileOutputStream(filePath);
                    // The response is written to the file and then decoded from that file, so the
                    // first decode finds the image on later runs.
                    ViewCleaner.copyStream(inStream, outStream);
                    IOUtils.closeQuietly(outStream);
                    IOUtils.closeQuietly(inStream);
                    artBashBitmap = ViewCleaner
                            .decodeSampledBitmap(filePath, size, 1);
                }

                if (null != artBashBitmap) {
                    //Resize our bitmap
                    final Bitmap scaledBitmap =
                            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(scaledBitmap);
                    final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
					paint.setAlpha(36);
					canvas.drawColor(Color.BLACK);
                    // The x offset centres the art horizontally: art 1440 wide on a 1080-wide
                    // bitmap gives -(1440-1080)/2 = -180, cropping 180 px from each side, with the
                    // top at y 0. Alpha 36 of 255 leaves the image mostly black.
                    canvas.drawBitmap(artBashBitmap,
                            -(artBashBitmap.getWidth() - width) * 1 / 2,
                            0, paint);
                    // The decoded source is recycled once drawn, since only the scaled copy is
                    // returned.
                    artBashBitmap.recycle();
                    return scaledBitmap;
                }
            }catch (Exception | OutOfMemoryError e){}
            return null;
        }

	@Override
	protected final void onPostExecute(final Bitmap result) {
		super.onPostExecute(result);
        try {
            if (null != result) {

                // Before Jelly Bean only setBackgroundDrawable is available; both branches install
                // the same BlurDrawable with radius argument 8.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    activity.contentView.setBackgroundDrawable(new BlurDrawable(result, 8));

                } else {
                    activity.contentView.setBackground(new BlurDrawable(result, 8));
                }
            }
        }catch (final Exception e){}
	}
}
