package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class HideHomeToggleListener implements ToggleListener {

  final SettingsActivity L;
  HideHomeToggleListener(SettingsActivity m) {
    super();
    L = m;
  }

  
  @Override
  public final void onToggle(boolean pref) {
    // Stored under "hide_home", written synchronously with commit().
    L.prefs.edit().putBoolean("hide_home", pref).commit();
    
  }
  
}
