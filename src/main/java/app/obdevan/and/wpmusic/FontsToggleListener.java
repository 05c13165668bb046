package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class FontsToggleListener implements ToggleListener {
  
  final SettingsActivity L;
  FontsToggleListener(SettingsActivity m) {
    super();
    L = m;
  }
  
  @Override
  public final void onToggle(boolean pref) {
    // The pref is written first and fontsLoaded is cleared, then loadFonts runs with the new
    // setting.
    L.prefs.edit().putBoolean("fonts_check", pref).commit();
    FontManager.fontsLoaded = false;
    FontManager.loadFonts(L.getApplicationContext());
  }
}
