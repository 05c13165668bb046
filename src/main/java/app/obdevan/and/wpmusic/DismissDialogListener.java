/*
 * Closes the font-help dialog from its Close button by dismissing the dialog reference stored at
 * construction, not the interface passed in.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class DismissDialogListener implements DialogInterface.OnClickListener {
  final FontInfoLongClickListener parent;
  private final WPDialog help;
  DismissDialogListener(FontInfoLongClickListener parent, WPDialog help) {
    super();
    this.parent = parent; 
    this.help = help;
  }
  
  
  public final void onClick(DialogInterface dg, int which) {
    help.dismiss();
  }
  
}
