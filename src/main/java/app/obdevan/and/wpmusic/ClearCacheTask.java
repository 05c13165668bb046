/*
 * Deletes cached art files in the background while the cache dialog shows a progress state. When
 * deletion ends, it closes the dialog and reports in a toast how many files were deleted.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.WPDialog;

final class ClearCacheTask extends AsyncTask<Void, Void, Integer> {
  final CacheDialogClickListener parent;
  private final WPDialog dialog;
  private final TextView textView;
  private final ProgL progressBar;
  ClearCacheTask(CacheDialogClickListener parent, WPDialog dialog, TextView textView, ProgL progressBar) {
    super();
    this.parent = parent; 
    this.dialog = dialog;
    this.textView = textView;
    this.progressBar = progressBar;
  }
    protected final void onPreExecute() {
      super.onPreExecute();
      try {

        dialog.showProgress();
        // From here on, touches outside the dialog are ignored, so it cannot be dismissed while
        // deletion runs.
        dialog.setCanceledOnTouchOutside(false);
        textView.setText(R.string.deleting_cache);
        progressBar.show();
      } catch (Exception e) {}
    }

    protected final Integer doInBackground(Void... arg0) {
      try {
        parent.settings.getApplicationContext();
        final ArtFileLocator al = new ArtFileLocator(false);
        int at = 0;

          // Only the locator built with false, the one shown as the soft cache, is cleared.
          at+=al.deleteAll();
        return Integer.valueOf(at);
      } catch (Exception e) {  return Integer.valueOf(0); }

    }

    protected final void onPostExecute(Integer result) {
      super.onPostExecute(result);
      try {
      dialog.dismiss();
      // The count is joined to the text, so a result of 42 shows "42 Files Whacked!".
      WPToast.makeText(parent.settings.getApplicationContext(), result + " Files Whacked!", Toast.LENGTH_SHORT).show();
      } catch (Exception p) {}
    }

  }
