/*
 * Signs in to Last.fm off the UI thread with a username and password, then writes the outcome back
 * into the parent settings screen. onPreExecute shows the dialog's progress indicator, and
 * doInBackground requests a mobile session. onPostExecute runs on the UI thread; on success it
 * stores the session details in preferences and switches the dialog to sign-out, and otherwise it
 * re-enables the input fields.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

import de.umass.lastfm.Authenticator;
import de.umass.lastfm.Session;
import de.umass.util.StringUtilities;

final class LastfmAuthTask extends AsyncTask<String, Void, Session> {

	/** The parent SettingsActivity. */
	final SettingsActivity	settings;

	/**
	 * Instantiates a new LastfmAuthTask.
	 * 
	 * @param settings
	 *            the parent SettingsActivity
	 */
	LastfmAuthTask(final SettingsActivity settings) {
		this.settings = settings;
	}

	@Override
	protected final Session doInBackground(final String... params) {
		Session result = null;
		try {
			// params must hold the username at index 0 and the password at index 1; any exception
			// leaves result null, which onPostExecute treats as a failed sign-in.
			result = Authenticator.getMobileSession(params[0], params[1], "YOUR_LASTFM_API_KEY", "YOUR_LASTFM_API_SECRET");
		}
		catch(Exception ex) {
		}
		return result;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.settings.lastfmDialog.showProgress();
	}

	@Override
	protected final void onPostExecute(final Session result) {
		try {
			this.settings.lastfmDialog.hideProgress();
			if(this.settings.loadingView != null) {
				this.settings.loadingView.hide();
			}
			// Assigned before the null check, so a failed attempt also clears any session the
			// activity held before.
			this.settings.session = result;
			if(this.settings.session != null) {
				final String s = this.settings.session.getKey();
				this.settings.preferences.edit().putString("session_key", s).commit();
				this.settings.preferences.edit().putString("LASTFM_USER_PASS", StringUtilities.md5(this.settings.password)).commit();
				this.settings.preferences.edit().putString("LASTFM_USER_KEY", this.settings.username).commit();
				this.settings.usernameEdit.setEnabled(false);
				this.settings.passwordEdit.setEnabled(false);
				this.settings.usernameEdit.setText(this.settings.session.getUsername());
				this.settings.passwordEdit.setText(this.settings.session.getUsername());
				this.settings.lastfmDialog.setSignOutButton();
				this.settings.lastfmDialog.setPositiveListener(new LastfmLogoutDialogListener(this));
				this.settings.lastfmDialog.hideProgress();
				this.settings.lastfmDialog.setCanceledOnTouchOutside(true);
			}
			else {
				this.settings.usernameEdit.setEnabled(true);
				this.settings.passwordEdit.setEnabled(true);
				if(this.settings.lastfmDialog != null) {
					this.settings.lastfmDialog.hideProgress();
				}
			}
		}
		catch(Exception ex) {
		}
	}
}
