/*
 * ArtDrawable built with null that fills its bounds with the dark text colour and draws a centred
 * disc in the accent colour.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** The cover shown when there is no art: a dark square holding one disc in the accent colour. */
final class DefaultCoverDrawable extends ArtDrawable {

	DefaultCoverDrawable() {
		super(null);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(ThemeColors.darkText);
		canvas.drawRect(b, paint);
		paint.setColor(ThemeColors.accentColor);
		// The radius is a third of the shorter side, e.g. 90 for a 270x300 box.
		canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 3f, paint);
	}
}
