/*
 * Looks up an artist's images through the Last.fm client library and renders one of them as a
 * faded background of a fixed size. getImages must run first: it corrects the artist name and
 * stores the first page of at most 30 images. getUrl, fetchImages and getImage all read that
 * stored page, and killMe drops it.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import de.umass.lastfm.Artist;
import de.umass.lastfm.Caller;
import de.umass.lastfm.Image;
import de.umass.lastfm.ImageSize;
import de.umass.lastfm.PaginatedResult;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;

public class BackgroundImages {

	private int width, height;
	private PaginatedResult<Image> images;

	void killMe(){
		images=null;
		Log.i("ZPlayer", "BackgroundImages destoryed");
	}
	BackgroundImages(int w, int h) {
		// Caller is a process-wide instance, so turning off its cache here affects every later
		// library call.
		Caller.getInstance().setCache(null);
		width = w;
		height = h;
	}

	/**
	 * Returns 0 when no corrected artist is found and leaves images unchanged; otherwise it
	 * returns the total page count, though only page 1 is kept.
	 */
	int getImages(String artist) {
		Artist q = Artist.getCorrection(artist, Utils.API_KEY);
		if (q == null) {
			return 0;
		} else {
			images = Artist.getImages(q.getName(), 1, 30, Utils.API_KEY);
		}
		return images.getTotalPages();
	}
	/**
	 * Walks the stored page to the i-th image and returns its original-size URL, or null when i is
	 * past the end.
	 */
	String getUrl(int i){
		Log.i("Zplayer", "requesting img number "+i);

		Collection<Image> cq = images.getPageResults();
		int nu = 0;
		String s = null;

		for (Image in : cq) {
			if (nu == i) {
				s = in.getImageURL(ImageSize.ORIGINAL);
				break;
			}
			nu++;
		}
	return s;
	}
	/** The artist's images on its first page (thumbnail and the full image it links to), or null when none. */
	ImageResult[] fetchImages(String artist) {
		if (getImages(artist) == 0)
			return null;
		java.util.ArrayList<ImageResult> list = new java.util.ArrayList<ImageResult>();
		for (Image in : images.getPageResults())
			list.add(new ImageResult(in.getImageURL(ImageSize.LARGESQUARE), in.getImageURL(ImageSize.ORIGINAL)));
		return list.toArray(new ImageResult[0]);
	}

	Bitmap getImage(int i) throws MalformedURLException, IOException {

		Collection<Image> cq = images.getPageResults();
		int nu = 0;
		String s = null;

		// s is reassigned on every pass, so it ends as the i-th URL, or as the last image's URL
		// when i is past the end.
		for (Image in : cq) {
			s = in.getImageURL(ImageSize.ORIGINAL);
			if (nu == i)
				break;
			nu++;
		}

		Bitmap bm = BitmapFactory.decodeStream(new URL(s).openStream(), null,
				null);

		if (bm == null)
			return null;

		// scale to fill the target size, centred horizontally
		float scale = Math.max((float) width / bm.getWidth(),
				(float) height / bm.getHeight());
		Paint p = new Paint();
		Matrix m = new Matrix();
		Canvas c;
		// With a 480×800 target and a 1000×500 bitmap, scale is max(0.48, 1.6) = 1.6, so the image
		// is drawn 1600×800 with its left edge at −560 and its centre at x = 240.
		Bitmap bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		c = new Canvas(bg);

		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		// An alpha of 100 out of 255 draws the image faded over the transparent new bitmap.
		p.setAlpha(100);
		m.setTranslate(-bm.getWidth() / 2, 0);
		m.postScale(scale, scale);
		m.postTranslate(width / 2, 0);
		c.drawBitmap(bm, m, p);
		// The source bitmap is released right away because only the scaled copy is returned.
		bm.recycle();
		return bg;
	}

}
