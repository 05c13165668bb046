/*
 * Draws one vertical line per waveform sample, centred on the middle row, with a length set by how
 * far the sample is from silence; with no data it draws a flat middle line. setColor and
 * setStrokeWidth only change the paint, so the change shows after applyStyle or new data triggers
 * a redraw.
 */
package com.obdevan.eqdotsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Draws the playing audio's waveform mirrored about the middle line. */
public class VsWaveMirrorView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private byte[] wave;

	public VsWaveMirrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setColor(int color) {
		paint.setColor(color);
	}

	public final void setStrokeWidth(float w) {
		paint.setStrokeWidth(w);
	}

	/** Applies the colour and stroke set before. */
	public final void applyStyle() {
		paint.setStyle(Paint.Style.STROKE);
		invalidate();
	}

	public final void reset() {
		wave = null;
		invalidate();
	}

	/** Unsigned 8-bit samples, as the Visualizer gives them. */
	public final void setWaveform(byte[] samples) {
		wave = samples;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas c) {
		final float mid = getHeight() / 2f;
		// With fewer than two samples the lines cannot be spaced, so a flat line is drawn instead.
		if (wave == null || wave.length < 2) {
			c.drawLine(0, mid, getWidth(), mid, paint);
			return;
		}
		// The spacing puts the first and last lines on the edges: width 300 with 4 samples gives a
		// step of 100.
		final float step = (float) getWidth() / (wave.length - 1);
		for (int i = 0; i < wave.length; i++) {
			// 128 is the midpoint of an unsigned byte: sample 192 is 64 away, half the range, so
			// with mid 100 the line runs from 50 to 150.
			final float a = Math.abs((wave[i] & 0xFF) - 128) * mid / 128f;
			c.drawLine(i * step, mid - a, i * step, mid + a, paint);
		}
	}
}
