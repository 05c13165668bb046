/*
 * Callback told the new checked state of a check control.
 */
package app.obdevan.customview;

public interface CheckChangeListener {
	void onCheckChanged(boolean checked);
}
