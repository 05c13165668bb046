/*
 * Save action for the device-name dialog. It trims the typed name, commits it under devicename,
 * shows it in the settings screen's name view and hides the keyboard.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SaveDeviceNameListener  implements DialogInterface.OnClickListener {
  final DeviceNameClickListener parent;
  private final EditText nameField;
  SaveDeviceNameListener(DeviceNameClickListener parent, EditText nameField) {
    super();
    this.parent = parent; 
    this.nameField = nameField;
  }

  
  public final void onClick(DialogInterface d, int i) {
    // Trimming means an all-space entry is stored as an empty name, and a stored empty string is
    // returned instead of the default.
    String hn = nameField.getText().toString().trim();
    
    parent.settings.prefs.edit().putString("devicename", hn).commit();
    parent.settings.deviceNameView.setText(hn);
    
    final InputMethodManager imm = (InputMethodManager)parent.settings.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
  }
  
}
