package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class BwImagesToggleListener implements ToggleListener {
  final SettingsActivity L;
  BwImagesToggleListener(SettingsActivity m) {
    super();
    L = m;
  }
  
  @Override
  public final void onToggle(boolean pref) {
    // The key must match "bw_images" exactly wherever it is read.
    L.prefs.edit().putBoolean("bw_images", pref).commit();     
  }
  
}
