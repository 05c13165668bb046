package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class FullscreenToggleListener implements ToggleListener {
  final SettingsActivity L;
  FullscreenToggleListener(SettingsActivity m) {
    super();
    L = m;
  }

  @Override
  public final void onToggle(boolean pref) {
    // The dialogs read "fullscreen_check" with a default of true.
    L.prefs.edit().putBoolean("fullscreen_check", pref).commit();
  }
  
}
