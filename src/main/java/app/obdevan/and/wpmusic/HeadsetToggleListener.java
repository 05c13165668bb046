/*
 * Persists the headset switch: each toggle writes the new state under the headset_check preference
 * and commits it synchronously.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class HeadsetToggleListener implements ToggleListener {
  final SettingsActivity settings;
  HeadsetToggleListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }
  

  
  @Override
  public final void onToggle(boolean pref) {
    settings.prefs.edit().putBoolean("headset_check", pref).commit();
  }
  
}
