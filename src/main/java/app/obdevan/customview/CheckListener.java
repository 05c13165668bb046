/*
 * Same shape as CheckChangeListener: one method taking the new checked state.
 */
package app.obdevan.customview;

public interface CheckListener {
	void onCheckChanged(boolean checked);
}
