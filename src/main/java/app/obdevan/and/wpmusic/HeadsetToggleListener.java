package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class HeadsetToggleListener implements ToggleListener {
  final SettingsActivity L;
  HeadsetToggleListener(SettingsActivity m) {
    super();
    L = m;
  }
  

  
  @Override
  public final void onToggle(boolean pref) {
    // Stored under "headset_check", written synchronously with commit().
    L.prefs.edit().putBoolean("headset_check", pref).commit();
  }
  
}
