/*
 * TextView clock that sets its text with the system time format and reschedules itself for the
 * next minute boundary while it is attached.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

/** The status bar's clock: shows the time, updated each minute while attached. */
public class WPDigitalClock extends WPTextView {
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			setText(DateFormat.getTimeFormat(getContext()).format(new java.util.Date()));
			// Delay to the next whole minute: 45.3 s into a minute gives 60000 - 45300 = 14700 ms.
			postDelayed(this, 60000 - System.currentTimeMillis() % 60000);
		}
	};

	public WPDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		tick.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending tick so a detached view stops rescheduling.
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
