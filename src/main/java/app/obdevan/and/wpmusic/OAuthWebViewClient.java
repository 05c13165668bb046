package app.obdevan.and.wpmusic;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient for the OAuth Web Page.
 */
final class OAuthWebViewClient extends WebViewClient {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /** The dialog. */
    final com.taltelio.android.wp7ui.widget.WPDialog dialog;

    /** The callback. */
    final c.b.k callback;

    /**
     * Instantiates a new OAuthWebViewClient.
     *
     * @param settings the parent SettingsActivity
     * @param dialog the dialog
     * @param callback the callback
     */
    public OAuthWebViewClient(final SettingsActivity settings,
            final com.taltelio.android.wp7ui.widget.WPDialog dialog, final c.b.k callback) {
        this.settings = settings;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        boolean result = false;
        // This is a contains test, not a prefix test, so the marker matches anywhere in the URL.
        // Returning true stops the web view loading it; other URLs return false and load normally.
        if (url.contains("wpmusic://oauth")) {
            // A separate thread keeps the token work off the UI thread that calls this method.
            new Thread(new OAuthTokenRunnable(this, url)).start();
            result = true;
        }
        return result;
    }
}
