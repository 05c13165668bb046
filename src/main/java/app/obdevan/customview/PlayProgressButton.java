/*
 * Draws a round play/pause button with a circular progress ring on the canvas, before the
 * ImageButton's own drawing. Callers drive it through setProgress, setBufferProgress,
 * startLoading, dim and reset; each updates fields that onDraw reads and then requests a redraw.
 * onDraw fills a pause square or a play triangle. It then draws either a spinner that keeps
 * redrawing itself while loading, or two arcs from the top: a faint one for the buffered fraction
 * and an opaque one for the played fraction. Ring bounds and icon paths are built on the first
 * draw and reused.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class PlayProgressButton extends ImageButton {
	/**
	 * Shared by the icon fill and the ring stroke, so onDraw sets style, alpha and stroke width
	 * before each pass.
	 */
	private Paint paint;
	private boolean dimmed = false;
	private boolean showingPause = false;
	private RectF arcBounds;
	/**
	 * Fraction from 0 to 1 mapped onto 360 degrees, so 0.5 sweeps 180. It starts at 1, so the ring
	 * is full before the first update.
	 */
	private float progress = 1.0f;
	private float bufferProgress = 1.0f;
	/**
	 * Scratch value in degrees, used in turn for the buffer arc and then the played arc.
	 */
	private int bufferAngle = 0;
	/**
	 * Advances by 5 on every loading frame.
	 */
	private int spinAngle = 0;
	private boolean loading = false;
	private boolean spinForward = true;
	private Path playPath;
	private Path pausePath;
	public PlayProgressButton(Context context) {
		super(context);
		initPaint();
	}

	public PlayProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public PlayProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * A progress update also ends loading, clears dimming and switches to the pause icon.
	 */
	public final void setProgress(float progress) {
		this.progress = progress;
		dimmed = false;
		loading = false;
		showingPause = true;
		invalidate();
	}

	public final void setBufferProgress(float progress) {
		bufferProgress = progress;
		invalidate();
	}

	/**
	 * Restores full rings and the play icon. The dimmed flag is left as it is.
	 */
	public final void reset() {
		progress = 1.0f;
		bufferProgress = 1.0f;
		loading = false;
		showingPause = false;
		invalidate();
	}

	public final boolean isLoading() {
		return loading;
	}
	
	/**
	 * The guard skips a redundant redraw. Once drawn, the spinner keeps redrawing itself.
	 */
	public final void startLoading() {
		if (!loading) {
			showingPause = false;
			loading = true;
			invalidate();
		}
	}

	public final void dim() {
		if (!dimmed) {
			dimmed = true;
			if (paint != null) {
				paint.setAlpha(120);
			}
			invalidate();
		}
	}

	private void initPaint() {
		setBackgroundColor(Color.TRANSPARENT);
		paint = new Paint();
		paint.setColor(0xFFFFFFFF);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (paint == null) {
			paint = new Paint();
			paint.setColor(0xFFFFFFFF);
			paint.setAntiAlias(true);
			paint.setStyle(Style.STROKE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		paint = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The smaller side sets a square at the top-left. For 170 px: space 10, ring bounds 10 to
		// 160, mid 85.
		final float width = Math.min(getWidth(), getHeight());
		final float space = width / 17;
		final float mid = width / 2.0f;
		// Built from the size at the first draw and kept afterwards.
		if (arcBounds ==  null) {
			arcBounds = new RectF();
			arcBounds.bottom = width - space;
			arcBounds.top = space;
			arcBounds.left = space;
			arcBounds.right = width - space;
			
		}

		// The icon drops to alpha 100 while loading.
		paint.setAlpha((loading == true) ? 100 : 255);
		paint.setStyle(Style.FILL);
		if (showingPause) {
			if (pausePath ==  null) {
				pausePath = new Path();
				// The square spans 0.65 to 1.35 of mid, which is 55.25 to 114.75 when mid is 85.
				pausePath.moveTo(mid*0.65f, mid*0.65f);
				pausePath.lineTo(mid*1.35f, mid*0.65f);
				pausePath.lineTo(mid*1.35f, mid*1.35f);
				pausePath.lineTo(mid*0.65f, mid*1.35f);
				pausePath.lineTo(mid*0.65f, mid*0.65f);
				pausePath.close();
			}
			canvas.drawPath(pausePath, paint);

		} else {
			if (playPath == null) {
				playPath = new Path();
				playPath.moveTo(mid*0.8f, mid*1.4f);
				playPath.lineTo(mid*0.8f, mid*0.6f);
				playPath.lineTo(mid*1.4f, mid);
				playPath.lineTo(mid*0.8f, mid*1.4f);
				playPath.close();
			}
			canvas.drawPath(playPath, paint);

		}


		paint.setStrokeWidth(space);
		paint.setStyle(Style.STROKE);
		if (loading) {
			// Past 360 the angle drops back to 5 and the direction flips. The arc first grows
			// clockwise from 0 degrees, then shrinks from its start toward 360.
			spinAngle+=5;
			if (spinAngle > 360) {
				spinForward = !spinForward;
				spinAngle = 5;
			}

			if (spinForward) 
				canvas.drawArc(arcBounds, 0, spinAngle, false, paint);
			else
				canvas.drawArc(arcBounds, spinAngle, (360-spinAngle), false, paint);
			// Calling invalidate from onDraw schedules the next frame, so the spin lasts until
			// loading is cleared.
			invalidate();

		} else {
			// The buffer arc is drawn first at alpha 80 so the played arc covers it. Starting at
			// -90 puts the origin at the top, so progress 0.25 sweeps from 12 to 3 o'clock.
			bufferAngle = (int)(bufferProgress * 360.0F);
			paint.setAlpha(80);
			canvas.drawArc(arcBounds, -90, bufferAngle,
					false, paint);
			bufferAngle = (int)(progress * 360.0F);
			paint.setAlpha(255);
			canvas.drawArc(arcBounds, -90, bufferAngle,
					false, paint);
		}
		

		super.onDraw(canvas);
	}
}
