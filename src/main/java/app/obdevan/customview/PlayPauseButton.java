/*
 * Draws a ring with either a triangle or two bars inside on a transparent ImageButton, centered
 * horizontally in the view. setPlaying picks the glyph (the triangle when playing is true, the
 * bars otherwise), setDimmed fades the strokes and hides the press highlight, and the public
 * ringVisible field decides whether the ring and highlight are drawn. onTouchEvent keeps the
 * pressed flag current. onDraw builds each glyph path once and then reuses it.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusic.ThemeColors;

public class PlayPauseButton extends ImageButton {

    private Paint strokePaint = new Paint(), fillPaint = new Paint();
    /**
     * Starts true, so the triangle is drawn until setPlaying(false).
     */
    private boolean playing = true;
    boolean pressed = false;
    /**
     * Writing this field does not invalidate; callers must redraw when changing it.
     */
    public boolean ringVisible = true;
    private boolean dimmed = false;
    private Path pausePath, playPath;

    public PlayPauseButton(Context context) {
        super(context);
        initPaint();
    }

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PlayPauseButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public final void setPlaying(boolean isplaying) {
        if (playing != isplaying) {
            playing = isplaying;
            invalidate();
        }
    }

    public final void setDimmed(boolean dim) {
        // Returns early when unchanged. Dimmed strokes use alpha 80 of 255. fillPaint's alpha is
        // overwritten when onDraw sets its color, but onDraw skips the fill while dimmed anyway.
        if (dimmed == dim) return;
        dimmed = dim;
        if (dim) {
            strokePaint.setAlpha(80);
            fillPaint.setAlpha(0);
        } else {
            strokePaint.setAlpha(255);
            fillPaint.setAlpha(255);
        }

        invalidate();
    }


    private void initPaint() {
        setBackgroundColor(Color.TRANSPARENT);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only from Ice Cream Sandwich on. There is no ACTION_OUTSIDE case, so pressed clears
        // only on up or cancel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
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
        // getWidth()/2 is integer division before it becomes a float. adjustx shifts everything
        // right so the glyph is centered horizontally: width 200 and height 100 give midx 100,
        // diam 50 and adjustx 50, with the ring at (100, 50) and radius 46.
        final float midx = getWidth() / 2;
        final int diameter = Math.min(getWidth(), getHeight());
        final float strokeWidth = (float) diameter / 25f;
        final float radius = diameter / 2f - strokeWidth;
        final float diam = diameter / 2f;
        final float adjustx = midx - diam;
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        if (pressed && !dimmed) {
            fillPaint.setColor(ThemeColors.getTranslucentAccent());
            if (ringVisible)
                canvas.drawCircle(adjustx + diam, diam, radius, fillPaint);
        }
        if (ringVisible)
            canvas.drawCircle(adjustx + diam, diam, radius, strokePaint);

        // The stroke paint becomes FILL for the glyph; onDraw sets it back to STROKE at the start
        // of the next draw.
        strokePaint.setStyle(Paint.Style.FILL);

        // Paths are built on first use with the size and offset of that moment and never rebuilt,
        // so a later resize keeps the old geometry.
        if (playing) {
            if (playPath == null) {
                playPath = new Path();
                // The triangle's vertices are (0.8, 1.4), (0.8, 0.6) and (1.4, 1.0) in
                // half-diameter units plus adjustx: (90, 70), (90, 30) and (120, 50) in the 200 by
                // 100 example.
                playPath.moveTo(0.8f * diam + adjustx, 1.4f * diam);
                playPath.lineTo(0.8f * diam + adjustx, 0.6f * diam);
                playPath.lineTo(1.4f * diam + adjustx, diam);
                playPath.lineTo(adjustx + 0.8f * diam, 1.4f * diam);
                playPath.close();
            }
            canvas.drawPath(playPath, strokePaint);
        } else {
            if (pausePath == null) {
                pausePath = new Path();
                // Two bars, at x 0.75–0.9 and 1.1–1.25 and y 0.65–1.35 in half-diameter units. In
                // the same example they span 87.5–95 and 105–112.5 by 32.5–67.5.
                pausePath.moveTo(0.75f * diam + adjustx, 1.35f * diam);
                pausePath.lineTo(0.75f * diam + adjustx, 0.65f * diam);
                pausePath.lineTo(0.9f * diam + adjustx, 0.65f * diam);
                pausePath.lineTo(0.9f * diam + adjustx, 1.35f * diam);
                pausePath.lineTo(0.75f * diam + adjustx, 1.35f * diam);
                pausePath.moveTo(1.1f * diam + adjustx, 1.35f * diam);
                pausePath.lineTo(1.1f * diam + adjustx, 0.65f * diam);
                pausePath.lineTo(1.25f * diam + adjustx, 0.65f * diam);
                pausePath.lineTo(1.25f * diam + adjustx, 1.35f * diam);
                pausePath.lineTo(1.1f * diam + adjustx, 1.35f * diam);
                pausePath.close();
            }
            canvas.drawPath(pausePath, strokePaint);
        }

        super.onDraw(canvas);
    }

}
