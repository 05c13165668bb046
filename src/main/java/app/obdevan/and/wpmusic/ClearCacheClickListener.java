/*
 * Starts the shared cache-clearing task when the dialog's positive button is pressed; as an
 * AsyncTask it can be executed only once.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

final class ClearCacheClickListener implements DialogInterface.OnClickListener {
  final CacheDialogClickListener parent;
  private final ClearCacheTask task;
  ClearCacheClickListener(CacheDialogClickListener parent, ClearCacheTask task) {
    this.parent = parent;
    this.task = task;
  }
  
  
  public final void onClick(DialogInterface dg, int b) {
    task.execute();
  }
  
}
