/*
 * Callback receiving true when controls show and false when they hide.
 */
package app.obdevan.and.wpmusic.util;

public interface OnVisibilityChangeListener {
	void onVisibilityChange(boolean visible);
}
