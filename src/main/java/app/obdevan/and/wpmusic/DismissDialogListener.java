package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

/**
 * Close button handler. It dismisses the stored dialog rather than the DialogInterface argument.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
  final FontInfoLongClickListener z;
  private final WPDialog help;
  DismissDialogListener(FontInfoLongClickListener y, WPDialog help) {
    super();
    z = y; 
    this.help = help;
  }
  
  
  public final void onClick(DialogInterface dg, int which) {
    help.dismiss();
  }
  
}
