/*
 * Callback that ZCheckBox calls with each new checked state.
 */
package app.obdevan.customview;

public interface ToggleListener {
	void onToggle(boolean checked);
}
