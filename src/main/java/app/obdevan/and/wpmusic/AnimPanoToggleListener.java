/*
 * Persists the animated-panorama switch: each toggle writes the new state under the anim_pano
 * preference and commits it synchronously.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.ToggleListener;

final class AnimPanoToggleListener implements ToggleListener {
  
  final SettingsActivity settings;
  AnimPanoToggleListener(SettingsActivity settings) {
    super();
    this.settings = settings;
  }
  
  @Override
  public final void onToggle(boolean pref) {
    settings.prefs.edit().putBoolean("anim_pano", pref).commit();
  }
  
}
