/*
 * SeekBar turned upright. Measurement and size changes swap width and height, so the base bar lays
 * out as if it were horizontal. onDraw rotates the canvas, and this class's own touch handling
 * maps the touch y to progress and reports it to this class's listener.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A SeekBar standing upright: the bottom is 0, a drag up raises the value. */
public class VerticalSeekBar extends SeekBar {
	/**
	 * A separate listener type: setOnSeekBarChangeListener below overloads SeekBar's method rather
	 * than overriding it, and only this listener hears touches handled here.
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekbar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekbar);

		void onStopTrackingTouch(VerticalSeekBar seekbar);
	}

	private OnSeekBarChangeListener listener;
	private int trackColor = 0xFFFFFFFF;
	private final android.graphics.Paint paint = new android.graphics.Paint();

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
	}

	public final void setTrackColor(int color) {
		trackColor = color;
		invalidate();
	}

	public final void setThumbColor(int color) {
		if (getThumb() != null)
			getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	@Override
	protected synchronized void onMeasure(int w, int h) {
		// Measured with the specs swapped and the result swapped back, so the base horizontal
		// measure fits the upright bounds.
		super.onMeasure(h, w);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(h, w, oh, ow);
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		final int max = Math.max(1, getMax());
		// Track fill from the bottom: height 200, max 100 and progress 25 give top 150, so the
		// bottom 50 px are filled; max is at least 1, which avoids dividing by zero.
		final float top = getHeight() - (float) getHeight() * getProgress() / max;
		paint.setColor(trackColor);
		c.drawRect(getWidth() / 2f - 3, top, getWidth() / 2f + 3, getHeight(), paint);
		// Rotating by -90 and shifting by the height makes the base bar, drawn horizontally,
		// appear upright.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!isEnabled())
			return false;
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// No break: a press also sets the progress, as a move does.
				if (listener != null)
					listener.onStartTrackingTouch(this);
			case MotionEvent.ACTION_MOVE:
				setFromTouch(e.getY());
				break;
			case MotionEvent.ACTION_UP:
				setFromTouch(e.getY());
				if (listener != null)
					listener.onStopTrackingTouch(this);
				break;
		}
		// An enabled bar keeps the whole gesture.
		return true;
	}

	private void setFromTouch(float y) {
		// y counts from the top, so progress is max minus the touched fraction: height 200, max
		// 100 and y 50 give 75; the result is clamped to 0..max.
		final int p = Math.max(0, Math.min(getMax(), (int) (getMax() - getMax() * y / Math.max(1, getHeight()))));
		setProgress(p);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		if (listener != null)
			listener.onProgressChanged(this, p, true);
	}
}
