/*
 * Gathers image-cache statistics off the UI thread and shows them as formatted HTML in the cache
 * dialog's text view. Before the work starts, it shows a wait message and the progress bar. The
 * background step counts files and bytes in two art locations and sizes each subdirectory of the
 * app's data folder. Afterwards it hides the bar and renders the result, or shows an error string
 * when the background step returned null.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

final class CacheInfoTask extends AsyncTask<Void, Void, String> {

  final CacheDialogClickListener parent;
  private final TextView textView;
  private final ProgL progressBar;
  CacheInfoTask(CacheDialogClickListener parent, TextView textView, ProgL progressBar) {
    super();
    this.parent = parent; 
    this.textView = textView;
    this.progressBar = progressBar;
  }

  
  protected final void onPreExecute() {
    super.onPreExecute();
    // View failures here are caught and ignored, so a broken dialog view does not stop the task.
    try {
    textView.setText("Please wait, I'm doing stuff...");
    progressBar.show();
    } catch (Exception e) {}
  }
  
  
  protected final String doInBackground(Void... arg0) {
     try {
      parent.settings.getApplicationContext();
      // false and true select the two locations that the result text labels as the soft cache and
      // the hard cache.
      final ArtFileLocator al = new ArtFileLocator(false);
      parent.settings.getApplicationContext();
      final ArtFileLocator hal = new ArtFileLocator(true);

      
      final long showDirSize = al.getTotalSize();
      final int showCount = al.getFileCount();
      
      final long hardSize = hal.getTotalSize();
      final int hardCount = hal.getFileCount();
      
      // Counts are grouped by the default locale, for example 12345 becomes 12,345 in an English
      // locale.
      final DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
      
      final String phres = parent.settings.getString(R.string.clearcacheexpl);
      final String softC = "<br><br><b><font color='#ffffff'>" + parent.settings.getString(R.string.soft_cache) + ":</font></b><br>";
      final String hardC = "<br><br><b><font color='#ffffff'>" + parent.settings.getString(R.string.hard_cache) + ":</font></b><br>";
      final String phres2 = parent.settings.getString(R.string.files);
      
      final String count1 = df.format(showCount) + " " + phres2 + ", ";
      
      final String size1 = MediaUtils.formatFileSize(showDirSize);
      
      final String count2 = df.format(hardCount) + " " + phres2 + ", ";
      
      final String size2 = MediaUtils.formatFileSize(hardSize);
      
      final StringBuilder paths = new StringBuilder();
      
      // Only directories directly under the data folder are listed, each with its size; plain
      // files there are skipped.
      for (File s : new ArtFileLocator(parent.settings.getApplicationContext(), "/data/zplayer/").getDirectory().listFiles()) {
        if (s.isDirectory()) {
          final String c = MediaUtils.formatFileSize(MediaUtils.getDirectorySize(s));
          paths.append("<br>" + s.getName() + ": <font color='#ffffff'>" + c + "</font>");
        }
      }
      
      return phres + softC + count1 + size1 + hardC + count2 + size2 + "<br>" + "<br><b><font color='#ffffff'>Paths:</font></b>" + paths.toString();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } 
   
  }

  
  protected final void onPostExecute(String result) {
    super.onPostExecute(result);
    try {
    progressBar.hide();
    if (result != null)
      textView.setText(Html.fromHtml(result));
    else
      textView.setText(R.string.error_reading_tags);
    } catch (Exception e) {}
  }
}
