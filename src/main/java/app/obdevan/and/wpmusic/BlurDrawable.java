/*
 * Shrinks the bitmap once, at construction; ArtDrawable's filtered, cropped draw then stretches it
 * back up.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

/**
 * A blurred background from art: the bitmap shrunk by the radius and drawn stretched with
 * filtering, which averages each radius x radius block. A null bitmap draws nothing.
 */
final class BlurDrawable extends ArtDrawable {

	BlurDrawable(Bitmap bitmap) {
		this(bitmap, 8);
	}

	BlurDrawable(Bitmap bitmap, int radius) {
		// A radius below 1 is raised to 1, which keeps the bitmap's size.
		super(shrink(bitmap, Math.max(1, radius)));
	}

	static Bitmap shrink(Bitmap b, int radius) {
		if (b == null || b.isRecycled())
			return null;
		// Each side keeps at least one pixel: a 400x300 bitmap with radius 8 becomes 50x37.
		return Bitmap.createScaledBitmap(b, Math.max(1, b.getWidth() / radius),
				Math.max(1, b.getHeight() / radius), true);
	}
}
