/*
 * Draws a magnifying glass and opens SearchActivity when clicked. Touch events set pressed so the
 * icon is drawn in the accent colour while held. performClick starts the search screen unless
 * navigationDisabled is set, plays the click sound, then runs the normal click handling. onDraw
 * strokes a small lens around the centre and a round-capped diagonal handle toward the lower
 * right.
 */
package app.obdevan.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusic.SearchActivity;
import app.obdevan.and.wpmusic.ThemeColors;

public class SearchButton extends ImageButton {
	private Paint paint;
	private boolean pressed;
	/**
	 * Colour used when not pressed; changed through setColor.
	 */
	int color;
	/**
	 * Public flag that lets a caller keep clicks from launching the search screen.
	 */
	public boolean navigationDisabled;
	public SearchButton(Context context) {
		super(context);
		paint = new Paint();
		pressed = false;
		color = Color.WHITE;
		navigationDisabled = false;
		initPaint();
	}

	public SearchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		pressed = false;
		color = Color.WHITE;
		navigationDisabled = false;
		initPaint();
	}

	public SearchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		pressed = false;
		color = Color.WHITE;
		navigationDisabled = false;
		initPaint();
	}

	private void initPaint() {
		setBackgroundColor(Color.TRANSPARENT);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStyle(Style.STROKE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean performClick() {
		// The launch comes before the sound and super.performClick, so any OnClickListener runs
		// after the activity request.
		if (!navigationDisabled)
			getContext().startActivity(new Intent(getContext(), SearchActivity.class));
		playSoundEffect(android.view.SoundEffectConstants.CLICK);
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only these four actions change pressed; other actions such as move leave it as it is.
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			pressed = false;
			invalidate();	
		} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			pressed = false;
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pressed = true;
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			pressed = false;
			invalidate();
		} 

		return super.onTouchEvent(event);
	}

	public final void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = Math.min(getWidth(), getHeight());
		float space = width / 25;
		float mid = width / 2.0f;
		// The lens is shrunk by 2.8. For 100 px: space 4, mid 50, radius about 16.4.
		float radius = (mid - space) / 2.8f;
		paint.setStrokeWidth(space);

		paint.setColor(pressed ? ThemeColors.accentColor : color);

		canvas.drawCircle(mid, mid, radius, paint);

		// handle starts on the lens rim at 45 degrees
		float endX = (float)((space / 3.0) + mid + (radius * Math.cos(0.7853981624999999)));
		float endY = (float)((space / 3.0) + mid + (radius * Math.sin(0.7853981624999999)));

		// For 100 px the handle runs from (73, 73) to about (63, 63), outward from the rim of the
		// lens.
		canvas.drawLine(mid + (1.4f * radius), mid + (1.4f * radius), endX, endY, paint);
	}

}
