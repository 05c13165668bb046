/*
 * Persists the hide-home switch: each toggle writes the new state under the hide_home preference
 * and commits it synchronously.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class HideHomeToggleListener implements ToggleListener {

  final SettingsActivity settings;
  HideHomeToggleListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }

  
  @Override
  public final void onToggle(boolean pref) {
    settings.prefs.edit().putBoolean("hide_home", pref).commit();
    
  }
  
}
