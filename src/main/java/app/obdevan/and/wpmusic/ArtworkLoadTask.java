/*
 * Builds a dimmed, screen-sized backdrop from the podcast's artwork off the UI thread, then sets
 * it as the activity's root background. doInBackground works out the screen size and looks up a
 * local file for the artwork URL through ArtFileLocator. It decodes that file, and if the decode
 * fails it downloads the URL into the same file and decodes again. The image is drawn at low alpha
 * onto a black canvas, and onPostExecute wraps the result in a BlurDrawable. Any exception or
 * out-of-memory error leaves the background unchanged.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

final class ArtworkLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final PodcastURLSelected activity;

	private ArtworkLoadTask(PodcastURLSelected activity) {
		super();
		this.activity = activity;
	}

	ArtworkLoadTask(PodcastURLSelected activity, byte unused) {
		this(activity);
	}

	protected Bitmap doInBackground(Void[] null_dat) {
		Bitmap bitmap = null;

		HttpURLConnection imageCon = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;

		try {
			int columnWidth = activity.getResources().getDisplayMetrics().widthPixels;

			int usableScreenHeight = activity.getResources().getDisplayMetrics().heightPixels;
			// On KitKat and later the decor view's height is used instead. That height is 0 before
			// layout, so the fallback adds the bottom inset to the display height.
			if (activity.isKitKatOrLater) {
				usableScreenHeight = activity.getWindow().getDecorView().getHeight();
				if (usableScreenHeight == 0)
					usableScreenHeight = activity.getResources().getDisplayMetrics().heightPixels + activity.getBottomInset();
			}
			// The larger side is the decode bound, so a portrait 1080x1920 screen decodes with a
			// limit of 1920.
			final int maxWallpaperdim = (columnWidth > usableScreenHeight) ? columnWidth : usableScreenHeight;

			ArtFileLocator loader = new ArtFileLocator(true);
			activity.getApplicationContext();
			File artFile = loader.locate(activity.episodeState.podcast.artworkUrl);
			// look in disk cache first
			bitmap = MediaUtils.decodeSampledBitmap(artFile, maxWallpaperdim, 1);
			if (bitmap == null) {
				imageCon = (HttpURLConnection) new URL(activity.episodeState.podcast.artworkUrl).openConnection();
				imageCon.setConnectTimeout(3000);
				imageCon.setReadTimeout(8000);

				inputStream = imageCon.getInputStream();

				// A FileOutputStream without append creates or truncates the file, so the download
				// replaces whatever the file held before.
				fileOutputStream = new FileOutputStream(artFile);

				MediaUtils.copyStream(inputStream, fileOutputStream);

				// Both streams are closed before the second decode so it reads a finished file.
				IOUtils.closeQuietly(fileOutputStream);
				IOUtils.closeQuietly(inputStream);

				bitmap = MediaUtils.decodeSampledBitmap(artFile, maxWallpaperdim, 1);
			}

			if (bitmap != null) {
				Bitmap mutable = Bitmap.createBitmap(columnWidth, usableScreenHeight, Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(mutable);
				Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
				// An alpha of 36 out of 255 draws the art at about 14% opacity over the black fill
				// below.
				p.setAlpha(36);
				canvas.drawColor(0xff000000);
				// The negative x offset centres the image horizontally: a 1400-wide bitmap on a
				// 1080 column starts at -(1400-1080)/2 = -160. Vertically the image stays aligned
				// to the top.
				canvas.drawBitmap(bitmap, -(bitmap.getWidth() - columnWidth) / 2, 0f, p);
				// The decoded source is recycled once drawn; only the composed bitmap leaves this
				// method.
				bitmap.recycle();
				return mutable;
			}
		} catch (Exception uu) {

		} catch (OutOfMemoryError oom) {

		}
		return null;
	}

	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		try {
			if (result != null) {
				// setBackground exists only from Jelly Bean on, so older releases use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					activity.rootView.setBackgroundDrawable(new BlurDrawable(result, 8));
				else
					activity.rootView.setBackground(new BlurDrawable(result, 8));
			}
		} catch (Exception hell) {
		
		}
	}

}
