package app.obdevan.and.wpmusic;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

import app.obdevan.customview.CustomAlertDialog;

final class DeviceNameClickListener implements View.OnClickListener {
  final SettingsActivity L;
  DeviceNameClickListener(SettingsActivity m) {
    super();
    L = m;
  }

  
  public final void onClick(View b) {
    final CustomAlertDialog al;
    // Below API level 11 the one-argument constructor is used; from 11 on, the overload with a
    // byte argument is used.
    if (Build.VERSION.SDK_INT < 11)
      al = new CustomAlertDialog(L);
    else
      al = new CustomAlertDialog(L, (byte) 0);
    al.setTitle(L.getString(R.string.home_screen_name));
    // Prefilled with the saved "devicename"; if none is saved, the click_clac string is the
    // initial text.
    final EditText l = al.addEditText(L.prefs.getString("devicename", L.getString(R.string.click_clac)), L.getString(R.string.click_clac));
      // Both buttons get the EditText so they can hide the keyboard through its window token.
      al.setNegativeButton(R.string.cancel, new HideKeyboardCancelListener(this, l));
      al.setPositiveButton(R.string.save, new SaveDeviceNameListener(this, l));
    al.show();
  }
  
}
