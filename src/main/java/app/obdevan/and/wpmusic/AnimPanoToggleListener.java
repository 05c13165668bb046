package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class AnimPanoToggleListener implements ToggleListener {
  
  final SettingsActivity L;
  AnimPanoToggleListener(SettingsActivity m) {
    super();
    L = m;
  }
  
  @Override
  public final void onToggle(boolean pref) {
    L.prefs.edit().putBoolean("anim_pano", pref).commit();
  }
  
}
