/*
 * Custom View that keeps a clamped position and draws it in onDraw, with every setter that changes
 * the look calling invalidate so the next draw shows the change. In indeterminate mode each draw
 * schedules another one 30 ms later while the view is visible, which animates the sliding block. A
 * touch sets the position from its x coordinate.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A flat progress bar: a faint track and a filled part for the position (0..1). Indeterminate, it
 * shows a block sliding along the track instead. With seeking on, a touch moves the position.
 */
public class CustomSeekbar extends View {
	private final Paint paint = new Paint();
	private int trackColor = ThemeColors.faintWhite;
	private int progressColor = ThemeColors.accentColor;
	private float position;
	private boolean indeterminate, seekEnabled = true;

	public CustomSeekbar(Context context) {
		super(context);
	}

	public CustomSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPosition(float fraction) {
		// The value is clamped to 0..1, e.g. 1.4 becomes 1 and -0.2 becomes 0.
		position = Math.max(0f, Math.min(1f, fraction));
		invalidate();
	}

	public void setProgress(float fraction) {
		setPosition(fraction);
	}

	public void setSeekEnabled(boolean enabled) {
		seekEnabled = enabled;
	}

	public void setProgressColor(int color) {
		progressColor = color;
		invalidate();
	}

	public void setColor(int color) {
		trackColor = color;
		invalidate();
	}

	public void setIndeterminate(boolean on) {
		indeterminate = on;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A zero width is rejected before it is used as a divisor, and false leaves the touch to
		// other handlers.
		if (!seekEnabled || !isEnabled() || indeterminate || getWidth() == 0)
			return false;
		// x divided by the width gives the fraction; e.g. x 150 on a 300 px bar gives 0.5, and
		// drags past either end are clamped.
		setPosition(event.getX() / getWidth());
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		paint.setColor(trackColor);
		canvas.drawRect(0, 0, w, h, paint);
		paint.setColor(progressColor);
		if (indeterminate) {
			float block = w / 5f;
			// Every 1.5 s the block sweeps from fully off the left edge to fully off the right;
			// e.g. with w 500 and block 100, at 750 ms x is 0.5*600-100 = 200.
			float x = (SystemClock.uptimeMillis() % 1500) / 1500f * (w + block) - block;
			canvas.drawRect(x, 0, x + block, h, paint);
			// Frames are scheduled only while the view is visible, so a hidden bar stops
			// animating.
			if (getVisibility() == VISIBLE)
				postInvalidateDelayed(30);
		} else {
			// The filled width is w times position, e.g. 0.25 on 400 px fills 100 px.
			canvas.drawRect(0, 0, w * position, h, paint);
		}
	}
}
