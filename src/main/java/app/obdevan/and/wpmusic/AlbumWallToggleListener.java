package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class AlbumWallToggleListener implements ToggleListener {
  final SettingsActivity L;
  AlbumWallToggleListener(SettingsActivity m) {
    super();
    L = m;
  }

  
  @Override
  public final void onToggle(boolean pref) {
    // Stored under "albumwall_check", written synchronously with commit().
    L.prefs.edit().putBoolean("albumwall_check", pref).commit();
  }
  
}
