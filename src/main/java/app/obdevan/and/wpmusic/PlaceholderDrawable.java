/*
 * Draws the add-image tile: the dark theme colour with a grey plus sign centred on the canvas.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

final class PlaceholderDrawable extends Drawable
{
	Paint paint;
	final ArtistImageGallery gallery;
	PlaceholderDrawable(ArtistImageGallery gallery)
	{
		this.gallery = gallery;
		this.paint = new Paint();
	}
	@Override
	public void draw(Canvas source)
	{
		final int width = source.getWidth();
		final int height = source.getHeight();
		source.drawColor(ThemeColors.darkText);
		this.paint.setColor(Color.DKGRAY);
		// The stroke is a fiftieth of the canvas width by integer division, so a 300 px canvas
		// gives 6 px.
		this.paint.setStrokeWidth(width / 50);
		// Each bar spans the middle half of the canvas, from 25% to 75% along its axis.
		source.drawLine(width * 0.25F,height * 0.5f, width * 0.75f,height * 0.5f, paint);
		source.drawLine(width * 0.5f,height * 0.25f, width * 0.5f,height * 0.75f, paint);
	}

	@Override
	public int getOpacity()
	{
		return 0;
	}

	/**
	 * Alpha and colour filters are ignored, so drawing always uses the fixed colours.
	 */
	@Override
	public void setAlpha(int alpha)
	{
		
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		
	}
	
}
