/*
 * Closes the cache dialog from its Close button by dismissing the dialog reference stored at
 * construction rather than the interface passed to the callback.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class DismissClickListener implements DialogInterface.OnClickListener {
  final CacheDialogClickListener parent;
  private final WPDialog dialog;
  DismissClickListener(CacheDialogClickListener parent, WPDialog dialog) {
    super();
    this.parent = parent;
    this.dialog = dialog;
  }

  public final void onClick(DialogInterface dialog, int which) {
    this.dialog.dismiss();
  }

}
