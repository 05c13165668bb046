package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class DownloadWifiToggleListener implements ToggleListener {
  final SettingsActivity L;
  DownloadWifiToggleListener(SettingsActivity m) {
    super();
    L = m;
  }
  

  
  @Override
  public final void onToggle(boolean pref) {
    // Stored under "download_wifi", written synchronously with commit().
    L.prefs.edit().putBoolean("download_wifi", pref).commit();
  }
  
}
