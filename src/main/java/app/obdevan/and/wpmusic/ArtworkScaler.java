/*
 * Renders the source into a new size-by-size ARGB bitmap once, at construction, through
 * ArtDrawable; getBitmap returns that bitmap, or null when there was no source.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** Art scaled to a size x size square, cropped at the centre (null for no art). */
final class ArtworkScaler {
	private final Bitmap bitmap;

	ArtworkScaler(Bitmap source, int size) {
		if (source == null) {
			bitmap = null;
			return;
		}
		bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		ArtDrawable art = new ArtDrawable(source);
		art.setBounds(0, 0, size, size);
		art.draw(new Canvas(bitmap));
	}

	Bitmap getBitmap() {
		return bitmap;
	}
}
