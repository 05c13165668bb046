/*
 * Draws a glyph made of a small square outline and a plus sign, optionally inside a ring, on a
 * transparent ImageButton. onTouchEvent tracks a pressed flag. The public selected field decides
 * whether the ring is drawn and whether a press fills it with the accent; when not selected, a
 * press tints the strokes instead. Writing selected does not redraw by itself, so callers need to
 * invalidate afterwards.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusic.ThemeColors;

public class NewButton extends ImageButton {

	/**
	 * ringPaint draws every stroke, not only the ring; fillPaint draws only the pressed disc.
	 */
	private Paint ringPaint = new Paint(), fillPaint = new Paint();
	private int color = Color.WHITE;
	boolean pressed = false;
    public boolean selected = false;
    private RectF bounds = new RectF();


	public NewButton(Context context) {
		super(context);
		initPaint();
	}

	public NewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public NewButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		setBackgroundColor(Color.TRANSPARENT);
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);
		fillPaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	    {

        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
            // An outside touch is treated like a release.
            case MotionEvent.ACTION_OUTSIDE:
                pressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
        }

        return super.onTouchEvent(event);
	    }

	@Override
	protected void onDraw(Canvas canvas) {
		final int diameter = Math.min(getWidth(), getHeight());
		final float outersw = (float) diameter / 25f;
        final float midx, midy;
		// Positions use the smaller side, so in a wide view the glyph sits in the left square. For
		// 100 px the stroke is 4, the ring radius is 46, the center is (50, 50) and the square
		// spans 25..50 by 50..75.
		final float radius = diameter / 2f - outersw;
        midx = diameter / 2f;
        midy = midx;
		ringPaint.setStrokeWidth(outersw);


        if ((selected) && (pressed)) {
            fillPaint.setStrokeWidth(outersw);
            fillPaint.setColor(ThemeColors.accentColor);
            canvas.drawCircle(midx, midy, radius, fillPaint);
        }

		// When selected, the ring keeps the base color even while pressed; the accent then shows
		// only as the filled disc.
		ringPaint.setColor((selected ? color : (pressed ? ThemeColors.accentColor : color)));

		if (selected)
			canvas.drawCircle(midx, midy, radius, ringPaint);
        bounds.left = midx*0.5f;
        bounds.right = midx;
        bounds.top = midy;
        bounds.bottom = 1.5f*midy;
        canvas.drawRect(bounds, ringPaint);
        // The shift comes before save, so the restore below leaves it in place. The plus is drawn
        // three strokes right and up, centered at (62, 38) for a 100 px view.
        canvas.translate(outersw*3f, -outersw*3f);
        canvas.drawLine(midx, 0.8f*midy, midx, 1.2f*midy, ringPaint);
        canvas.save();
        // Rotating 90 degrees about the center turns the vertical bar into the horizontal one.
        canvas.rotate(90, midx, midy);
        canvas.drawLine(midx, 0.8f*midy, midx, 1.2f*midy, ringPaint);
        canvas.restore();

		super.onDraw(canvas);


	}
}
