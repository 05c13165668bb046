/*
 * Each method only calls its StatusBarHelper counterpart, so both sets of names change the same
 * static state.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;

/** StatusBarHelper under the names two screens use. */
public final class SystemBarHelper extends StatusBarHelper {
	public SystemBarHelper(Context context) {
		super(context);
	}

	public boolean isSupported() {
		return isBarEnabled();
	}

	public void enable(int color) {
		integrate(color);
	}

	public void disable() {
		restore();
	}
}
