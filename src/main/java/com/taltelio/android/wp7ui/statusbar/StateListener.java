/*
 * Base class for device-state watchers. A subclass registers its system callbacks in
 * attachListeners, builds mState and calls postUpdate, which runs update on the main looper to
 * hand mState to every listener. open and close keep the listener list and mLive in step.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Watches a part of the device state and publishes it to its listeners on the main thread. While
 * it has listeners it is live, and each change posts an update.
 */
public abstract class StateListener<T> {
	protected T mState;
	protected boolean mOpen, mLive;
	private final ArrayList<OnStateChangeListener<T>> listeners = new ArrayList<OnStateChangeListener<T>>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable updater = new Runnable() {
		@Override
		public void run() {
			update();
		}
	};

	protected abstract void attachListeners();

	/** Adds a listener, attaches to the system and publishes the current state. */
	public void open(OnStateChangeListener<T> listener) {
		// A listener that is already present is not added twice, but attachListeners and the
		// update still run on every open, so subclasses must allow being attached again.
		if (!listeners.contains(listener))
			listeners.add(listener);
		mLive = true;
		attachListeners();
		postUpdate();
	}

	public void close(OnStateChangeListener<T> listener) {
		listeners.remove(listener);
		mLive = !listeners.isEmpty();
		mOpen = false;
	}

	protected final void postUpdate() {
		handler.post(updater);
	}

	/** Publishes mState; subclasses build it first. */
	protected void update() {
		// Nothing is sent until a subclass has built a state; iterating a copy lets a listener
		// close during its own callback.
		if (mState != null)
			for (OnStateChangeListener<T> l : new ArrayList<OnStateChangeListener<T>>(listeners))
				l.onStateChange(mState);
	}
}
