/*
 * Persists the fullscreen switch under fullscreen_check, the same key the dialogs here read to
 * choose their fullscreen mode.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class FullscreenToggleListener implements ToggleListener {
  final SettingsActivity settings;
  FullscreenToggleListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }

  @Override
  public final void onToggle(boolean pref) {
    settings.prefs.edit().putBoolean("fullscreen_check", pref).commit();
  }
  
}
