/*
 * Opens a dialog to edit the home-screen name stored under the devicename preference, prefilled
 * with the saved value. Save stores the text and Cancel only hides the keyboard; both button
 * listeners share the same edit field.
 */
package app.obdevan.and.wpmusic;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

import app.obdevan.customview.CustomAlertDialog;

final class DeviceNameClickListener implements View.OnClickListener {
  final SettingsActivity settings;
  DeviceNameClickListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }

  
  public final void onClick(View b) {
    final CustomAlertDialog al;
    // Devices below Honeycomb use the one-argument constructor; newer ones pass the extra byte.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
      al = new CustomAlertDialog(settings);
    else
      al = new CustomAlertDialog(settings, (byte) 0);
    al.setTitle(settings.getString(R.string.home_screen_name));
    final EditText nameField = al.addEditText(settings.prefs.getString("devicename", settings.getString(R.string.click_clac)), settings.getString(R.string.click_clac));
      al.setNegativeButton(R.string.cancel, new HideKeyboardCancelListener(this, nameField));
      al.setPositiveButton(R.string.save, new SaveDeviceNameListener(this, nameField));
    al.show();
  }
  
}
