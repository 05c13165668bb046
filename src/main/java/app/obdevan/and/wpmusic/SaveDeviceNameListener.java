package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SaveDeviceNameListener  implements DialogInterface.OnClickListener {
  final DeviceNameClickListener z;
  private final EditText l;
  SaveDeviceNameListener(DeviceNameClickListener y, EditText l) {
    super();
    z = y; 
    this.l = l;
  }

  
  public final void onClick(DialogInterface d, int i) {
    // Input is trimmed, and an empty result is saved as it is.
    String hn = l.getText().toString().trim();
    
    // commit() writes synchronously, so the name is stored before the label shows it.
    z.settings.prefs.edit().putString("devicename", hn).commit();
    z.settings.deviceNameView.setText(hn);
    
    // The keyboard is hidden after saving, the same as on cancel.
    final InputMethodManager imm = (InputMethodManager)z.settings.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(l.getWindowToken(), 0);
  }
  
}
