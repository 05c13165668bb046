package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Cancel button of the device-name dialog. It hides the keyboard and writes nothing.
 */
final class HideKeyboardCancelListener implements DialogInterface.OnClickListener {
  final DeviceNameClickListener z;
  private final EditText l;
  HideKeyboardCancelListener(DeviceNameClickListener y, EditText l) {
    super();
    z = y; 
    this.l = l;
  }

  
  public final void onClick(DialogInterface d, int i) {
    final InputMethodManager imm = (InputMethodManager)z.settings.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Uses the EditText's window token, since that is the field the keyboard was opened for.
    imm.hideSoftInputFromWindow(l.getWindowToken(), 0);   
  }
  
}
