/*
 * Builds and shows a new Last.fm settings dialog on every click of the sign-in option. It inflates
 * the sign-in page and stores the loading view, text fields and three submission check boxes on
 * the activity, where the task and dialog listeners reach them. Each box is wired to its
 * preference. If credentials are saved, LastfmAuthTask starts at once with the fields locked;
 * otherwise the fields are unlocked for entry. The positive button is bound to
 * LastfmSignInDialogListener, which LastfmAuthTask replaces with the sign-out listener on success.
 */
package app.obdevan.and.wpmusic;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.obdevan.customview.ZCheckBox;

/**
 * The OnClickListener for the LastFM Sign in option
 */
final class LastfmSignInClickListener implements View.OnClickListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new LastfmSignInClickListener.
     *
     * @param settings the parent SettingsActivity
     */
    LastfmSignInClickListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(final View v) {
        // A fresh dialog replaces any earlier one in settings.lastfmDialog; its second argument
        // follows fullscreen_check, defaulting to true.
        settings.lastfmDialog = new com.taltelio.android.wp7ui.widget.WPDialog(this.settings, settings.preferences.getBoolean("fullscreen_check", true));
        settings.lastfmDialog.setTitle(settings.getString(R.string.lastfm_user_settings).toUpperCase());
        // Keeps the soft keyboard hidden when the dialog opens.
        settings.lastfmDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final View s = settings.getLayoutInflater().inflate(R.layout.lastfm_signin_page,
                (ViewGroup)settings.findViewById(R.id.LinearLayout_singin));
        s.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Kept on the activity so LastfmAuthTask and LastfmSignInDialogListener can show and hide
        // it later.
        settings.loadingView = (ProgL)s.findViewById(R.id.frameloading);
        final TextView lastfm = (TextView) s.findViewById(R.id.lastfm1);
        lastfm.setTypeface(FontManager.labelTypeface);
        lastfm.setText(settings.getString(R.string.username).toUpperCase());
        final TextView lastfm2 = (TextView) s.findViewById(R.id.lastfm2);
        lastfm2.setTypeface(FontManager.labelTypeface);
        lastfm2.setText(settings.getString(R.string.password).toUpperCase());
        final TextView lastfm3 = (TextView) s.findViewById(R.id.lastfm3);
        lastfm3.setTypeface(FontManager.textTypeface);
        lastfm3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        // The text fields live on the activity because the task and dialog listeners read and
        // change them after this method returns.
        settings.usernameEdit = (EditText) s.findViewById(R.id.lastfm_un);
        settings.usernameEdit.setTypeface(FontManager.textTypeface);
        settings.passwordEdit = (EditText) s.findViewById(R.id.lastfm_pw);
        settings.passwordEdit.setTypeface(FontManager.textTypeface);
        settings.passwordEdit.setInputType(0x81);
        // Each box starts from its stored value, defaulting to false, and gets a listener that
        // writes its new state back under the same key.
        settings.submitLikesCheckBox = (ZCheckBox) s.findViewById(R.id.submit_likes);
        settings.submitLikesCheckBox.setChecked(settings.preferences.getBoolean("submit_likes", false));
        settings.submitLikesCheckBox.setOnCheckListener(new SubmitLikesCheckListener(this));
        settings.scrobbleCheckBox = (ZCheckBox) s.findViewById(R.id.submit_scrobble);
        settings.scrobbleCheckBox.setChecked(settings.preferences.getBoolean("scrobble_check", false));
        settings.scrobbleCheckBox.setOnCheckListener(new ScrobbleCheckListener(this));
        settings.nowPlayingCheckBox = (ZCheckBox) s.findViewById(R.id.submit_nowplaying);
        settings.nowPlayingCheckBox.setChecked(settings.preferences.getBoolean("nowplaying_check", false));
        settings.nowPlayingCheckBox.setOnCheckListener(new NowPlayingCheckListener(this));
        // The fields start locked. They are unlocked below when no credentials are saved, or by
        // LastfmAuthTask when a sign-in attempt fails.
        settings.usernameEdit.setEnabled(false);
        settings.passwordEdit.setEnabled(false);
        settings.lastfmDialog.setCanceledOnTouchOutside(false);
        // Saved credentials are loaded into the activity fields that LastfmAuthTask and the dialog
        // listener share.
        settings.password = settings.preferences.getString("LASTFM_USER_PASS", null);
        settings.username = settings.preferences.getString("LASTFM_USER_KEY", null);
        // Both values must be present to try an automatic sign-in. The task starts before the
        // dialog is shown, and its onPreExecute turns on the dialog's progress.
        if (settings.username != null && settings.password != null) {
            new LastfmAuthTask(settings).execute(settings.username, settings.password);
        } else {
            settings.lastfmDialog.hideProgress();
            settings.usernameEdit.setEnabled(true);
            settings.passwordEdit.setEnabled(true);
            if (settings.loadingView != null) {
                settings.loadingView.hide();
            }
        }
        // onPostExecute runs on the UI thread only after this method returns, so on success its
        // setPositiveListener still overrides this sign-in listener.
        settings.lastfmDialog.setPositiveButton(R.string.sign_in, new LastfmSignInDialogListener(this));
        settings.lastfmDialog.setCancelable(true);
        settings.lastfmDialog.setContent(s);
        // Overrides the false set earlier, so touching outside can dismiss the dialog even while
        // the automatic sign-in runs.
        settings.lastfmDialog.setCanceledOnTouchOutside(true);
        settings.lastfmDialog.show();
    }
}
