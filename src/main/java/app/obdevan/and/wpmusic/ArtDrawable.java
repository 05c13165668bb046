/*
 * Draws a bitmap so it fills the drawable's bounds without distortion, cutting equal amounts from
 * both ends of the bitmap's relatively longer side. cropRect picks the source rectangle and draw
 * maps it onto the bounds. The mosaic, square and blur helpers reuse it.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Album art filling its bounds, cropped at the centre to keep the aspect ratio. */
public class ArtDrawable extends Drawable {
	final Bitmap bitmap;
	final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

	public ArtDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The centred part of a w x h bitmap that has the bounds' aspect ratio. */
	static Rect cropRect(int w, int h, Rect bounds) {
		// With empty bounds the whole bitmap is used, which also avoids dividing by a zero height
		// or width below.
		if (bounds.isEmpty())
			return new Rect(0, 0, w, h);
		// Compares the two aspect ratios by cross-multiplying in long, avoiding both division and
		// int overflow. For example, a 400x200 bitmap into 100x100 bounds gives 40000 > 20000, so
		// cw = 200 and the crop runs from x 100 to 300.
		if ((long) w * bounds.height() > (long) h * bounds.width()) {
			int cw = (int) ((long) h * bounds.width() / bounds.height());
			return new Rect((w - cw) / 2, 0, (w - cw) / 2 + cw, h);
		}
		// Otherwise the bitmap is relatively taller: a 200x400 bitmap into 100x100 bounds gives ch
		// = 200, so the crop runs from y 100 to 300.
		int ch = (int) ((long) w * bounds.height() / bounds.width());
		return new Rect(0, (h - ch) / 2, w, (h - ch) / 2 + ch);
	}

	@Override
	public void draw(Canvas canvas) {
		// A recycled bitmap is skipped because drawing it would throw.
		if (bitmap != null && !bitmap.isRecycled())
			canvas.drawBitmap(bitmap, cropRect(bitmap.getWidth(), bitmap.getHeight(), getBounds()), getBounds(), paint);
	}

	@Override
	public int getIntrinsicWidth() {
		// -1 tells layout that the drawable has no intrinsic size.
		return bitmap == null ? -1 : bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap == null ? -1 : bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
