/*
 * Holds a visibility flag that starts true. hide applies the immersive full-screen flags plus the
 * caller's extras, and show restores the stable layout flags from setup. Both go through change,
 * so the flag and the listener stay in step, and toggle picks one by the flag.
 */
package app.obdevan.and.wpmusic.util;

import android.app.Activity;
import android.view.View;

/**
 * Shows and hides a video screen's controls with the system bars: hidden means full screen, and
 * each change is reported to the listener.
 */
public final class VideoControls {
	private final View anchor;
	private final int flags;
	private boolean visible = true;
	private OnVisibilityChangeListener listener;

	private VideoControls(View anchor, int flags) {
		this.anchor = anchor;
		this.flags = flags;
	}

	/** flags: extra system-UI flags used while hidden. */
	public static VideoControls getInstance(Activity activity, View anchor, int flags) {
		// The activity argument is not kept, and each call builds a new instance.
		return new VideoControls(anchor, flags);
	}

	public void setup() {
		// These layout flags let content extend under the system bars, so showing the bars does
		// not resize the view.
		anchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
	}

	public void setOnVisibilityChangeListener(OnVisibilityChangeListener l) {
		listener = l;
	}

	public void hide() {
		anchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | flags);
		change(false);
	}

	public void show() {
		setup();
		change(true);
	}

	public void toggle() {
		if (visible)
			hide();
		else
			show();
	}

	private void change(boolean v) {
		visible = v;
		if (listener != null)
			listener.onVisibilityChange(v);
	}
}
