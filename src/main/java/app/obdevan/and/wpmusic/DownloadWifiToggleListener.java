/*
 * Persists the Wi-Fi download switch: each toggle writes the new state under the download_wifi
 * preference and commits it synchronously.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class DownloadWifiToggleListener implements ToggleListener {
  final SettingsActivity settings;
  DownloadWifiToggleListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }
  

  
  @Override
  public final void onToggle(boolean pref) {
    settings.prefs.edit().putBoolean("download_wifi", pref).commit();
  }
  
}
