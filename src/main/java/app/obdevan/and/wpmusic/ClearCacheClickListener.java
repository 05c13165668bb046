package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

final class ClearCacheClickListener implements DialogInterface.OnClickListener {
  final CacheDialogClickListener z;
  private final ClearCacheTask l;
  ClearCacheClickListener(CacheDialogClickListener q, ClearCacheTask m) {
    z = q;
    l = m;
  }
  
  
  /**
   * Runs the prepared task. A second execute on the same instance throws IllegalStateException.
   */
  public final void onClick(DialogInterface dg, int b) {
    l.execute();
  }
  
}
