package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class PodcastNotifyToggleListener implements ToggleListener {

  final SettingsActivity L;
  PodcastNotifyToggleListener(SettingsActivity m) {
    super();
    L = m;
  }
  
  @Override
  public final void onToggle(boolean pref) {
    // Keys are case-sensitive; this one is "PodcastNotify" with capitals.
    L.prefs.edit().putBoolean("PodcastNotify", pref).commit();
  }
  
}
