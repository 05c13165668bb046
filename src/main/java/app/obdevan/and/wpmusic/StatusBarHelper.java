/*
 * Keeps the integration flag and tint in static fields, so every instance, including
 * SystemBarHelper, shares one state. integrate sets both fields, while restore clears only the
 * flag and leaves the last tint.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.os.Build;

/**
 * The system status bar state of the app's full-screen mode: whether the screens draw their own
 * clock in its place (integrated, with the given tint) or show the system bar.
 */
public class StatusBarHelper {
	static boolean integrated;
	static int tint;
	final Context context;

	public StatusBarHelper(Context context) {
		this.context = context;
	}

	/** Translucent system bars exist from KitKat on. */
	public boolean isBarEnabled() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public void integrate(int color) {
		integrated = true;
		tint = color;
	}

	public void restore() {
		integrated = false;
	}
}
