package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class PodcastNotifyToggleListener implements ToggleListener {

  final SettingsActivity settings;
  PodcastNotifyToggleListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }
  
  @Override
  public final void onToggle(boolean pref) {
    // Keys are case-sensitive; this one is "PodcastNotify" with capitals.
    settings.prefs.edit().putBoolean("PodcastNotify", pref).commit();
  }
  
}
