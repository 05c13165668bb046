/*
 * Persists the album-wall switch: each toggle writes the new state under the albumwall_check
 * preference and commits it synchronously.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class AlbumWallToggleListener implements ToggleListener {
  final SettingsActivity settings;
  AlbumWallToggleListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }

  
  @Override
  public final void onToggle(boolean pref) {
    settings.prefs.edit().putBoolean("albumwall_check", pref).commit();
  }
  
}
