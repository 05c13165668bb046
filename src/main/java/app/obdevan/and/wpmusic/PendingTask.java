/*
 * An AsyncTask whose background step does nothing and returns null and which defines no callbacks,
 * so running or cancelling it has no other effect.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

/**
 * Background step of the home screen that MainHome only cancels.
 */
final class PendingTask extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
