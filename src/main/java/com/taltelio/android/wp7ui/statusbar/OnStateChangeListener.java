/*
 * Called on the main thread, because StateListener posts its updates to a main-looper Handler.
 */
package com.taltelio.android.wp7ui.statusbar;

/** Told each new state a StateListener publishes. */
public interface OnStateChangeListener<T> {
	void onStateChange(T state);
}
