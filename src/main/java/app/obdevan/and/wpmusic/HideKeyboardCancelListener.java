/*
 * Cancel action for the device-name dialog. It hides the soft keyboard opened for the name field,
 * using that field's window token, and saves nothing, so the stored name stays unchanged.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class HideKeyboardCancelListener implements DialogInterface.OnClickListener {
  final DeviceNameClickListener parent;
  private final EditText nameField;
  HideKeyboardCancelListener(DeviceNameClickListener parent, EditText nameField) {
    super();
    this.parent = parent; 
    this.nameField = nameField;
  }

  
  public final void onClick(DialogInterface d, int i) {
    final InputMethodManager imm = (InputMethodManager)parent.settings.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);   
  }
  
}
