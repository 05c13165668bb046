/*
 * Draws its bitmap by scaling the cropRect area onto the bounds with a shader, and fills a rounded
 * rectangle with it.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;

/** Album art cropped at the centre, with corners rounded by the given radius in pixels. */
final class RoundedBitmapDrawable extends ArtDrawable {
	private final float radius;

	RoundedBitmapDrawable(Bitmap bitmap, int radius) {
		super(bitmap);
		this.radius = radius;
	}

	@Override
	public void draw(Canvas canvas) {
		// A recycled bitmap cannot be drawn, so draw returns with nothing drawn.
		if (bitmap == null || bitmap.isRecycled())
			return;
		RectF src = new RectF(cropRect(bitmap.getWidth(), bitmap.getHeight(), getBounds()));
		Matrix m = new Matrix();
		// FILL maps the crop area exactly onto the bounds, stretching it when the two aspect
		// ratios differ.
		m.setRectToRect(src, new RectF(getBounds()), Matrix.ScaleToFit.FILL);
		// CLAMP repeats the edge pixels wherever the shader is sampled outside the bitmap.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		// The same radius is used for the x and y corners, so corners are circular.
		canvas.drawRoundRect(new RectF(getBounds()), radius, radius, paint);
	}
}
